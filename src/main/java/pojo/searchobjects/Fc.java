/*
 * Holds a fare's components as primitive doubles under the keys BF, TAF, NF, TF and NCM. A key
 * absent from the JSON leaves 0.0, so a zero amount looks the same as an absent one.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fc implements Serializable {

    @SerializedName("BF")
    @Expose
    private double baseFare;
    /**
     * Here TAF is a number, while AfC maps the same key to a Taf object.
     */
    @SerializedName("TAF")
    @Expose
    private double taxesAndFees;
    @SerializedName("NF")
    @Expose
    private double netFare;
    /**
     * TF is returned as received; nothing here checks it against BF plus TAF.
     */
    @SerializedName("TF")
    @Expose
    private double totalFare;

    @SerializedName("NCM")
    @Expose
    private double netCommission;

    public double getNcm() {
        return netCommission;
    }

    public void setNcm(double netCommission) {
        this.netCommission = netCommission;
    }

    public double getBf() {
        return baseFare;
    }

    public void setBf(double baseFare) {
        this.baseFare = baseFare;
    }

    public double getTaf() {
        return taxesAndFees;
    }

    public void setTaf(double taxesAndFees) {
        this.taxesAndFees = taxesAndFees;
    }

    public double getNf() {
        return netFare;
    }

    public void setNf(double netFare) {
        this.netFare = netFare;
    }

    public double getTf() {
        return totalFare;
    }

    public void setTf(double totalFare) {
        this.totalFare = totalFare;
    }

}
