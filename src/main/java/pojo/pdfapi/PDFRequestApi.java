/*
 * Assembles the whole body sent to request a booking PDF: booking id and route, flight legs,
 * passengers, inclusions, baggage, fare breakdown, currency, and booking date and time. Callers
 * fill it through setters and Gson serializes it. Each setter stores the given reference as is, so
 * later edits to a passed list show up in the output.
 */
package pojo.pdfapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PDFRequestApi {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;

    @SerializedName("flight_route")
    @Expose
    private String flightRoute;

    /**
     * Stays null until setFlightItems runs, and Gson then omits the key by default rather than
     * writing an empty array. The same holds for the other lists.
     */
    @SerializedName("flight_items")
    @Expose
    private List<FlightItem> flightItems = null;

    @SerializedName("passenger_count_string")
    @Expose
    private String passengerString;


    @SerializedName("passenger_details")
    @Expose
    private List<PassengerDetail> passengerDetails = null;

    /**
     * A separate key from passenger_count_string above. No setter here fills it, so it stays null.
     */
    @SerializedName("paxCountString")
    @Expose
    private String paxCountString;

    @SerializedName("flightIternaryId")
    @Expose
    private String flightItinearryId;

    @SerializedName("flight_inclusions")
    @Expose
    private List<FlightInclusion> flightInclusions = null;
    @SerializedName("baggage")
    @Expose
    private List<Baggage> baggage = null;
    @SerializedName("fareDetails")
    @Expose
    private FareDetails fareDetails;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("bookingDate")
    @Expose
    private String bookingDate;
    @SerializedName("bookingTime")
    @Expose
    private String bookingTime;

    public void setPassengerString(String passengerString) {
        this.passengerString = passengerString;
    }

    public void setFlightRoute(String flightRoute) {
        this.flightRoute = flightRoute;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setFlightItems(List<FlightItem> flightItems) {
        this.flightItems = flightItems;
    }

    public void setPassengerDetails(List<PassengerDetail> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    public void setFlightItinearryId(String flightItinearryId) {
        this.flightItinearryId = flightItinearryId;
    }

    public void setFlightInclusions(List<FlightInclusion> flightInclusions) {
        this.flightInclusions = flightInclusions;
    }

    public void setBaggage(List<Baggage> baggage) {
        this.baggage = baggage;
    }

    public void setFareDetails(FareDetails fareDetails) {
        this.fareDetails = fareDetails;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Booking date and time are the only values with getters, so they can be read back after being
     * set.
     */
    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }
}
