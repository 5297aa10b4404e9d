/*
 * Holds one flight's details from the search response: an Ai object under aI, the flight number
 * under fN and the elapsed time under eT. Both strings are kept as received, so the elapsed time
 * must be parsed before any arithmetic.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fd implements Serializable {

    @SerializedName("aI")
    @Expose
    private Ai airlineInfo;
    @SerializedName("fN")
    @Expose
    private String flightNumber;
    @SerializedName("eT")
    @Expose
    private String elapsedTime;

    public Ai getaI() {
        return airlineInfo;
    }

    public void setaI(Ai airlineInfo) {
        this.airlineInfo = airlineInfo;
    }

    public String getfN() {
        return flightNumber;
    }

    public void setfN(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String geteT() {
        return elapsedTime;
    }

    public void seteT(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

}
