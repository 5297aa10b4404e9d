/*
 * Holds the child fare entry from the search response, with the same keys and accessors as Adult
 * and Infant. Fd__1 maps it from the CHILD key and leaves it null when that key is absent. Java
 * serialization of this object also serializes the Fc, AfC and Bi it holds, and all three
 * implement Serializable.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Child implements Serializable {

    @SerializedName("cc")
    @Expose
    private String currencyCode;
    @SerializedName("fC")
    @Expose
    private Fc fareComponents;
    @SerializedName("afC")
    @Expose
    private AfC additionalFare;
    /**
     * Seats remaining is null when sR is absent. Unboxing it, as in getsR() == 0 with a null
     * value, throws NullPointerException.
     */
    @SerializedName("sR")
    @Expose
    private Integer seatsRemaining;
    @SerializedName("rT")
    @Expose
    private Integer routeType;
    @SerializedName("bI")
    @Expose
    private Bi baggageInfo;

    @SerializedName("NCM")
    @Expose
    private Double netCommission;

    /**
     * This cB value sits beside the cB inside bI, and both are stored exactly as received.
     */
    @SerializedName("cB")
    @Expose
    private String cabinBaggage;

    @SerializedName("fB")
    @Expose
    private String fareBasis;

    /**
     * Returns the nullable NCM value. It is distinct from the primitive NCM inside fareComponents,
     * which reads 0.0 when absent.
     */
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
