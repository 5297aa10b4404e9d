/*
 * Gathers search parameters (cabin class, passengers, modifiers and route legs) for Gson to map to
 * the JSON keys named in @SerializedName, and only paxInfo can be read back from Java.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchQuery {

    @SerializedName("cabinClass")
    @Expose
    private String cabinClass;
    @SerializedName("paxInfo")
    @Expose
    private PaxInfo paxInfo;
    @SerializedName("searchModifiers")
    @Expose
    private SearchModifiers searchModifiers;
    /**
     * Stays null until setRouteInfos is called, and the list is stored as given, so later changes
     * by the caller show up here.
     */
    @SerializedName("routeInfos")
    @Expose
    private List<RouteInfo> routeInfos = null;

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public PaxInfo getPaxInfo() {
        return paxInfo;
    }

    public void setPaxInfo(PaxInfo paxInfo) {
        this.paxInfo = paxInfo;
    }

    public void setRouteInfos(List<RouteInfo> routeInfos) {
        this.routeInfos = routeInfos;
    }

    public void setSearchModifiers(SearchModifiers searchModifiers) {
        this.searchModifiers = searchModifiers;
    }
}
