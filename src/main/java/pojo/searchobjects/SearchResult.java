/*
 * Top-level Gson target for a search response, holding one TripInfos under the JSON key tripInfos,
 * and marked Serializable.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchResult implements Serializable
{

@SerializedName("tripInfos")
@Expose
private TripInfos tripInfos;

public TripInfos getTripInfos() {
return tripInfos;
}

public void setTripInfos(TripInfos tripInfos) {
this.tripInfos = tripInfos;
}

}
