/*
 * Carries a booking's fare breakdown as float amounts for the PDF request. The total is stored as
 * passed in and is never derived from the other amounts here, so the caller must keep it
 * consistent with them.
 */
package pojo.pdfapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FareDetails {

    /**
     * A float holds about seven significant digits, so 1234567.89 is stored as 1234567.875.
     */
    @SerializedName("baseFare")
    @Expose
    private float baseFare;

    @SerializedName("taxes")
    @Expose
    private float taxes;

    /**
     * This field has no setter, so it stays at 0.0. Gson still writes it because a primitive is
     * never null.
     */
    @SerializedName("baggageamount")
    @Expose
    private float baggageamount;

    @SerializedName("insurance_charges")
    @Expose
    private float insuranceCharges;

    @SerializedName("mealcharges")
    @Expose
    private float mealcharges;

    @SerializedName("seatCharges")
    @Expose
    private float seatCharges;

    @SerializedName("total")
    @Expose
    private float total;

    public void setBaseFare(float baseFare) {
        this.baseFare = baseFare;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setMealcharges(float mealcharges) {
        this.mealcharges = mealcharges;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
