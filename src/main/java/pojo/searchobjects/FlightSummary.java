/*
 * Holds figures the app computes for a flight listing rather than reading them from JSON; no field
 * carries @SerializedName or @Expose. Duration and price are ints, so a fare of 4999.99 cast with
 * (int) becomes 4999.
 */
package pojo.searchobjects;

import java.io.Serializable;

public class FlightSummary implements Serializable {

    private int departDuration;

    private int totalPrice;

    private String flightNames;

    private String flightLogo;

    public int getDepartDuration() {
        return departDuration;
    }

    public void setDepartDuration(int departDuration) {
        this.departDuration = departDuration;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFlightNames() {
        return flightNames;
    }

    public void setFlightNames(String flightNames) {
        this.flightNames = flightNames;
    }

    public String getFlightLogo() {
        return flightLogo;
    }

    public void setFlightLogo(String flightLogo) {
        this.flightLogo = flightLogo;
    }

}
