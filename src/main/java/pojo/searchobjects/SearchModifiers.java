/*
 * Search options sent with a request; they can be set but not read back. The flags are boxed
 * Booleans, so a flag never set stays null, and Gson under its default settings leaves it out of
 * the JSON instead of sending false.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchModifiers implements Serializable {

    @SerializedName("isDirectFlight")
    @Expose
    private Boolean isDirectFlight;
    @SerializedName("isConnectingFlight")
    @Expose
    private Boolean isConnectingFlight;
    @SerializedName("pft")
    @Expose
    private String pft;

    public void setIsDirectFlight(Boolean isDirectFlight) {
        this.isDirectFlight = isDirectFlight;
    }

    public void setIsConnectingFlight(Boolean isConnectingFlight) {
        this.isConnectingFlight = isConnectingFlight;
    }

    public void setPft(String pft) {
        this.pft = pft;
    }

}
