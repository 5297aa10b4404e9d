/*
 * Holds the adult fare entry from the search response, mapping terse JSON keys to readable field
 * names. Child and Infant repeat the same layout, and Fd__1 places the three under ADULT, CHILD
 * and INFANT. Accessor names follow the JSON keys (getfC, getsR), not the field names. Gson binds
 * by field and @SerializedName, so renaming methods leaves the JSON unchanged.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Adult implements Serializable {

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
     * This is a boxed Integer, so an absent sR key gives null, and getsR() < 5 then throws
     * NullPointerException on unboxing. Check for null first.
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

    /**
     * NCM is read here as a nullable Double and separately inside Fc as a primitive that reads 0.0
     * when absent. Nothing ties the two together.
     */
    @SerializedName("NCM")
    @Expose
    private Double netCommission;

    /**
     * Cabin baggage can arrive both here under cB and inside bI. The two are kept apart and
     * nothing merges them.
     */
    @SerializedName("cB")
    @Expose
    private String cabinBaggage;

    @SerializedName("fB")
    @Expose
    private String fareBasis;
    public Fc getfC() {
        return fareComponents;
    }


    public Double getNcm() {
        return netCommission;
    }

    public void setNcm(Double netCommission) {
        this.netCommission = netCommission;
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
