/*
 * Describes one flight leg as a Gson-mapped object: identifier, link, departure and arrival
 * cities, dates, times and terminals, flight number, vendor name, duration and logo, each held as
 * a string except the long id. Most members are plain accessors; the exception builds the logo
 * from a bundled PNG asset and stores it as a base64 data URI in flightLogo, which is also what
 * the flight_logo key carries, so that call replaces any parsed logo value.
 */
package models;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import helpers.HelperMethods;

import java.io.ByteArrayOutputStream;

public class NewFlightItem {
	
	/**
	 * A primitive long, so it reads 0 rather than null when the key is missing.
	 */
	@SerializedName("flight_id")
	long flightID;
	
	@SerializedName("url")
	String url;
	
	@SerializedName("flight_route_from_city")
	String flightRouteFromCity;
	
	@SerializedName("flight_route_from_departure_time")
	String flightRouteFromDepartureTime;
	
	@SerializedName("flight_route_from_terminal")
	String flightRouteFromTerminal;
	
	@SerializedName("flight_route_to_terminal")
	String flightRouteToTerminal;
	
	/**
	 * Holds either the value set directly or the data URI built by setFlightLogoBitmap, whichever
	 * was written last.
	 */
	@SerializedName("flight_logo")
	String flightLogo;
	
	@SerializedName("flight_route_to_arrival_time")
	String flightRouteToArrivalTime;
	
	@SerializedName("flight_number")
	String flightNumber;
	
	@SerializedName("flight_route_from_departure_date")
	String flightRouteFromDepartureDate;
	
	@SerializedName("flight_vendor_name")
	String flightVendorName;
	
	@SerializedName("flight_route_to_city")
	String flightRouteToCity;
	
	@SerializedName("flight_route_to_arrival_date")
	String flightRouteToArrivalDate;
	
	@SerializedName("flight_duration_from_total_time")
	String flightDurationFromTotalTime;
	
	public String getFlightRouteToCity() {
		return flightRouteToCity;
	}

	public void setFlightRouteToCity(String flightRouteToCity) {
		this.flightRouteToCity = flightRouteToCity;
	}

	public String getFlightRouteToArrivalDate() {
		return flightRouteToArrivalDate;
	}

	public void setFlightRouteToArrivalDate(String flightRouteToArrivalDate) {
		this.flightRouteToArrivalDate = flightRouteToArrivalDate;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getFlightRouteFromDepartureDate() {
		return flightRouteFromDepartureDate;
	}

	public void setFlightRouteFromDepartureDate(String flightRouteFromDepartureDate) {
		this.flightRouteFromDepartureDate = flightRouteFromDepartureDate;
	}

	public String getFlightVendorName() {
		return flightVendorName;
	}

	public void setFlightVendorName(String flightVendorName) {
		this.flightVendorName = flightVendorName;
	}

	public String getFlightDurationFromTotalTime() {
		return flightDurationFromTotalTime;
	}

	public void setFlightDurationFromTotalTime(String flightDurationFromTotalTime) {
		this.flightDurationFromTotalTime = flightDurationFromTotalTime;
	}

	public String getFlightRouteFromCity() {
		return flightRouteFromCity;
	}

	public void setFlightRouteFromCity(String flightRouteFromCity) {
		this.flightRouteFromCity = flightRouteFromCity;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public long getFlightID() {
		return flightID;
	}

	public void setFlightID(long flightID) {
		this.flightID = flightID;
	}
	
	public String getFlightRouteToArrivalTime() {
		return flightRouteToArrivalTime;
	}

	public void setFlightRouteToArrivalTime(String flightRouteToArrivalTime) {
		this.flightRouteToArrivalTime = flightRouteToArrivalTime;
	}

	public String getFlightLogo() {
		return flightLogo;
	}

	public void setFlightLogo(String flightLogo) {
		this.flightLogo = flightLogo;
	}
	
	public String getFlightRouteToTerminal() {
		return flightRouteToTerminal;
	}

	public void setFlightRouteToTerminal(String flightRouteToTerminal) {
		this.flightRouteToTerminal = flightRouteToTerminal;
	}

	public String getFlightRouteFromTerminal() {
		return flightRouteFromTerminal;
	}

	public void setFlightRouteFromTerminal(String flightRouteFromTerminal) {
		this.flightRouteFromTerminal = flightRouteFromTerminal;
	}

	public String getFlightRouteFromDepartureTime() {
		return flightRouteFromDepartureTime;
	}

	public void setFlightRouteFromDepartureTime(String flightRouteFromDepartureTime) {
		this.flightRouteFromDepartureTime = flightRouteFromDepartureTime;
	}

	/**
	 * Loads logoName plus .png from assets, e.g. "AB" becomes AB.png, re-encodes it as PNG, and
	 * prefixes the base64 text with data:image/png;base64, before storing it in flightLogo and
	 * returning it.
	 */
	public String setFlightLogoBitmap(Context mContext, String logoName) {
		Bitmap bitmap;
		try {
			bitmap = HelperMethods.getBitmapFromAssets(mContext,logoName+".png");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();
			// Base64.DEFAULT wraps the encoded text with line breaks, so the data URI can span
			// several lines.
			String logoBitmap = "data:image/png;base64,"+ Base64.encodeToString(bitmapdata, Base64.DEFAULT);
			flightLogo = logoBitmap;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return flightLogo;
	}
}
