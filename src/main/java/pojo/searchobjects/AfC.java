/*
 * Wraps the TAF entry of an afC object as a Taf object, and getTaf returns null when the key is
 * absent. Fc maps the same TAF key to a plain double instead.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AfC implements Serializable {

    @SerializedName("TAF")
    @Expose
    private Taf taxesAndFees;

    public Taf getTaf() {
        return taxesAndFees;
    }

    public void setTaf(Taf taxesAndFees) {
        this.taxesAndFees = taxesAndFees;
    }

}
