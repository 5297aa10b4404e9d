package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one onward option: Si segments and TotalPrice entries read from the sI and totalPriceList
 * keys, plus a FlightSummary the app sets itself.
 */
public class Onward implements Serializable {

    private FlightSummary flightSummary;

    public FlightSummary getFlightSummary() {
        return flightSummary;
    }

    public void setFlightSummary(FlightSummary flightSummary) {
        this.flightSummary = flightSummary;
    }

    @SerializedName("sI")
    @Expose
    private List<Si> segments = null;

    @SerializedName("totalPriceList")
    @Expose
    private List<TotalPrice> totalPriceList = null;

    public List<Si> getsI() {
        return segments;
    }

    public void setSI(List<Si> segments) {
        this.segments = segments;
    }

    public List<TotalPrice> getTotalPriceList() {
        return totalPriceList;
    }

}
