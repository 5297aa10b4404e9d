/*
 * Holds one leg of a search request as a Gson-mapped bean: origin, destination and travel date,
 * each bound to its JSON key by @SerializedName and marked @Expose.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteInfo
{

@SerializedName("fromCityOrAirport")
@Expose
private FromCityOrAirport fromCityOrAirport;
@SerializedName("toCityOrAirport")
@Expose
private ToCityOrAirport toCityOrAirport;
/**
 * Stored as raw text, and no date format is parsed or checked here.
 */
@SerializedName("travelDate")
@Expose
private String travelDate;

public FromCityOrAirport getFromCityOrAirport() {
return fromCityOrAirport;
}

public void setFromCityOrAirport(FromCityOrAirport fromCityOrAirport) {
this.fromCityOrAirport = fromCityOrAirport;
}

public ToCityOrAirport getToCityOrAirport() {
return toCityOrAirport;
}

public void setToCityOrAirport(ToCityOrAirport toCityOrAirport) {
this.toCityOrAirport = toCityOrAirport;
}

public String getTravelDate() {
return travelDate;
}

public void setTravelDate(String travelDate) {
this.travelDate = travelDate;
}

}
