/*
 * Holds a fare breakdown as whole-number long amounts: base fare, taxes, baggage, seat, meal and
 * insurance charges, plus a total.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class NewFareDetails {
	
	private long baggageamount;
	private long seatCharges;	
	private long mealcharges;
	private long taxes;
	private long baseFare;
	/**
	 * Stored as given; nothing here sums the other charges into it, so changing any charge leaves
	 * total as it was.
	 */
	private long total;
	
	/**
	 * Only this field carries an explicit key; the others take their Gson key from the field name.
	 */
	@SerializedName("insurance_charges")
	private long insuranceCharges;

	public long getBaggageamount() {
		return baggageamount;
	}

	public void setBaggageamount(long baggageamount) {
		this.baggageamount = baggageamount;
	}

	public long getSeatCharges() {
		return seatCharges;
	}

	public void setSeatCharges(long seatCharges) {
		this.seatCharges = seatCharges;
	}

	public long getMealcharges() {
		return mealcharges;
	}

	public void setMealcharges(long mealcharges) {
		this.mealcharges = mealcharges;
	}

	public long getBaseFare() {
		return baseFare;
	}

	public void setBaseFare(long baseFare) {
		this.baseFare = baseFare;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getInsuranceCharges() {
		return insuranceCharges;
	}

	public void setInsuranceCharges(long insuranceCharges) {
		this.insuranceCharges = insuranceCharges;
	}

	public long getTaxes() {
		return taxes;
	}

	public void setTaxes(long taxes) {
		this.taxes = taxes;
	}

}
