/*
 * Holds the infant fare entry from the search response, shaped exactly like Adult and Child. Fd__1
 * fills it from the INFANT key, and it stays null when that key is absent. Short keys map to
 * readable fields: cc to currencyCode, fC to fareComponents, afC to additionalFare, sR to
 * seatsRemaining and rT to routeType.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Infant implements Serializable {

    @SerializedName("cc")
    @Expose
    private String currencyCode;
    /**
     * Java serialization of this object requires the held Fc, AfC and Bi to be Serializable as
     * well, and all three implement it.
     */
    @SerializedName("fC")
    @Expose
    private Fc fareComponents;
    @SerializedName("afC")
    @Expose
    private AfC additionalFare;
    @SerializedName("sR")
    @Expose
    private Integer seatsRemaining;
    /**
     * Route type is a nullable Integer, so an absent rT key leaves null, and switching on getrT()
     * then throws NullPointerException.
     */
    @SerializedName("rT")
    @Expose
    private Integer routeType;
    @SerializedName("bI")
    @Expose
    private Bi baggageInfo;

    /**
     * Nullable here, while Fc keeps its own NCM as a primitive double. A missing key therefore
     * gives null here but 0.0 there.
     */
    @SerializedName("NCM")
    @Expose
    private Double netCommission;

    @SerializedName("cB")
    @Expose
    private String cabinBaggage;

    @SerializedName("fB")
    @Expose
    private String fareBasis;

    public Double getNcm() {
        return netCommission;
    }

    public void setNcm(Double netCommission) {
        this.netCommission = netCommission;
    }

    public Fc getfC() {
        return fareComponents;
    }

    public void setfC(Fc fareComponents) {
        this.fareComponents = fareComponents;
    }

    public AfC getAfC() {
        return additionalFare;
    }

    public void setAfC(AfC additionalFare) {
        this.additionalFare = additionalFare;
    }

    public Integer getsR() {
        return seatsRemaining;
    }

    public void setsR(Integer seatsRemaining) {
        this.seatsRemaining = seatsRemaining;
    }

    public Bi getbI() {
        return baggageInfo;
    }

    public void setbI(Bi baggageInfo) {
        this.baggageInfo = baggageInfo;
    }

    public Integer getrT() {
        return routeType;
    }

    public void setrT(Integer routeType) {
        this.routeType = routeType;
    }

    public String getCc() {
        return currencyCode;
    }

    public void setCc(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getcB() {
        return cabinBaggage;
    }

    public void setcB(String cabinBaggage) {
        this.cabinBaggage = cabinBaggage;
    }

    public String getfB() {
        return fareBasis;
    }

    public void setfB(String fareBasis) {
        this.fareBasis = fareBasis;
    }

}
