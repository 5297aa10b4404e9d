/*
 * Groups the data for one itinerary as a Gson-mapped object: booking and PNR identifiers, route,
 * currency, booking date and time, a passenger count string, a nested fare breakdown, and lists of
 * travellers and flight legs. Each field has one plain getter and setter with no checks, so values
 * go in and out exactly as set or as parsed.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateItineraryRequest {

	@SerializedName("booking_id")
	private String bookingID;
	
	@SerializedName("new_fare_details")
	private NewFareDetails newFareDetails;
	
	/**
	 * Stays null when Gson parses JSON without this key, so callers iterating the list should
	 * check it first.
	 */
	@SerializedName("traveller_details")
	private List<TravellerDetail> travellerDetails;
	
	@SerializedName("passenger_count_string")
	private String passengerCountString;
	
	private String bookingDate;
	
	@SerializedName("pnr_number")
	private String pnrNumber;
	
	/**
	 * Unlike the snake_case keys around it, this key is camel-case and spelled exactly as written.
	 */
	@SerializedName("flightIternaryId")
	private String flightIternaryID;
	
	@SerializedName("flight_route")
	private String flightRoute;
	
	private String currency;
	private String bookingTime;
	@SerializedName("new_flight_items")
	private List<NewFlightItem> newFlightItems;
	
	
	public String getBookingID() {
		return bookingID;
	}
	public void setBookingID(String bookingID) {
		this.bookingID = bookingID;
	}
	public NewFareDetails getNewFareDetails() {
		return newFareDetails;
	}
	public void setNewFareDetails(NewFareDetails newFareDetails) {
		this.newFareDetails = newFareDetails;
	}
	public List<TravellerDetail> getTravellerDetails() {
		return travellerDetails;
	}
	public void setTravellerDetails(List<TravellerDetail> travellerDetails) {
		this.travellerDetails = travellerDetails;
	}
	public String getPassengerCountString() {
		return passengerCountString;
	}
	public void setPassengerCountString(String passengerCountString) {
		this.passengerCountString = passengerCountString;
	}
	public String getBookingDate() {
		return bookingDate;
	}
	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}
	public String getPnrNumber() {
		return pnrNumber;
	}
	public void setPnrNumber(String pnrNumber) {
		this.pnrNumber = pnrNumber;
	}
	public String getFlightRoute() {
		return flightRoute;
	}
	public void setFlightRoute(String flightRoute) {
		this.flightRoute = flightRoute;
	}
	public String getFlightIternaryID() {
		return flightIternaryID;
	}
	public void setFlightIternaryID(String flightIternaryID) {
		this.flightIternaryID = flightIternaryID;
	}
	public String getBookingTime() {
		return bookingTime;
	}
	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}
	public List<NewFlightItem> getNewFlightItems() {
		return newFlightItems;
	}
	public void setNewFlightItems(List<NewFlightItem> newFlightItems) {
		this.newFlightItems = newFlightItems;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
