/*
 * Describes one flight leg for the PDF request. The constructor sets the departure and arrival
 * city, time, date and terminal. Setters then add vendor, number, terminals and duration, and
 * setFlightLogo turns an asset image into a PNG data URI. Gson writes the fields under their
 * snake_case keys and, by default, skips those still null.
 */
package pojo.pdfapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import helpers.HelperMethods;

import java.io.ByteArrayOutputStream;

public class FlightItem {

    @SerializedName("flight_id")
    @Expose
    private int flightId;
    @SerializedName("flight_number")
    @Expose
    private String flightNumber;
    /**
     * Starts as an empty string rather than null. As a result, flight_logo is still written when
     * no logo loads, while other unset String fields are omitted under Gson's default.
     */
    @SerializedName("flight_logo")
    @Expose
    private String flightLogo = "";
    @SerializedName("flight_vendor_name")
    @Expose
    private String flightVendorName;
    @SerializedName("flight_route_from_city")
    @Expose
    private String flightRouteFromCity;
    @SerializedName("flight_route_from_departure_time")
    @Expose
    private String flightRouteFromDepartureTime;
    @SerializedName("flight_route_from_departure_date")
    @Expose
    private String flightRouteFromDepartureDate;
    @SerializedName("flight_route_from_terminal")
    @Expose
    private String flightRouteFromTerminal;
    @SerializedName("flight_route_to_city")
    @Expose
    private String flightRouteToCity;
    @SerializedName("flight_route_to_arrival_time")
    @Expose
    private String flightRouteToArrivalTime;
    @SerializedName("flight_route_to_arrival_date")
    @Expose
    private String flightRouteToArrivalDate;
    @SerializedName("flight_route_to_terminal")
    @Expose
    private String flightRouteToTerminal;
    @SerializedName("flight_duration_from_total_time")
    @Expose
    private String flightDurationFromTotalTime;

    /**
     * Takes only the two route endpoints. The terminal values given here are replaced if
     * setFlightRouteFromTerminal or setFlightRouteToTerminal is called afterwards.
     */
    public FlightItem(String flightRouteFromCity, String flightRouteFromDepartureTime,
                      String flightRouteFromDepartureDate, String flightRouteFromTerminal,
                      String flightRouteToCity,
                      String flightRouteToArrivalTime,
                      String flightRouteToArrivalDate,
                      String flightRouteToTerminal) {
        this.flightRouteFromCity = flightRouteFromCity;
        this.flightRouteFromDepartureTime = flightRouteFromDepartureTime;
        this.flightRouteFromDepartureDate = flightRouteFromDepartureDate;
        this.flightRouteFromTerminal = flightRouteFromTerminal;
        this.flightRouteToCity = flightRouteToCity;
        this.flightRouteToArrivalTime = flightRouteToArrivalTime;
        this.flightRouteToArrivalDate = flightRouteToArrivalDate;
        this.flightRouteToTerminal = flightRouteToTerminal;
    }

    /**
     * Loads "<logoName>.png" from the app's assets, so "abc" reads "abc.png". It stores
     * "data:image/png;base64," followed by the encoded bytes, and returns the stored value so the
     * caller can reuse the same string.
     */
    public String setFlightLogo(Context context, String logoName) {
        try {
            Bitmap bm = HelperMethods.getBitmapFromAssets(context, logoName + ".png");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 is ignored; the call only writes the bitmap's
            // PNG bytes into the stream.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            // Base64.DEFAULT breaks its output with a newline every 76 characters, and those
            // newlines stay inside the data URI.
            String fileInBase64 = Base64.encodeToString(b, Base64.DEFAULT);
            this.flightLogo = "data:image/png;base64," + fileInBase64;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flightLogo;
    }

    public void setFlightVendorName(String flightVendorName) {
        this.flightVendorName = flightVendorName;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFlightRouteFromTerminal(String flightRouteFromTerminal) {
        this.flightRouteFromTerminal = flightRouteFromTerminal;
    }

    public void setFlightDurationFromTotalTime(String flightDurationFromTotalTime) {
        this.flightDurationFromTotalTime = flightDurationFromTotalTime;
    }

    public void setFlightRouteToTerminal(String flightRouteToTerminal) {
        this.flightRouteToTerminal = flightRouteToTerminal;
    }
}
