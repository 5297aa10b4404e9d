/*
 * Request body for Gson, which writes each field under the key in its SerializedName, so renaming
 * a Java field leaves the JSON unchanged. Only age and seats have getters, and the other fields
 * are set and serialized only.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One traveller of the PDF request. The lists hold one entry per flight segment.
 */
public class TravellerDetail {

    @SerializedName("name")
    private String name;

    @SerializedName("age")
    private String age;

    @SerializedName("baggages")
    private List<Baggage> baggages;

    @SerializedName("meals")
    private List<Meal> meals;

    /**
     * The only key that differs from its field name: airlineCodes becomes "airline_codes".
     */
    @SerializedName("airline_codes")
    private List<AirlineCode> airlineCodes;

    @SerializedName("seats")
    private List<Seat> seats;

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBaggages(List<Baggage> baggages) {
        this.baggages = baggages;
    }

    public void setMeals(List<Meal> meals) {
        this.meals = meals;
    }

    public void setAirlineCodes(List<AirlineCode> airlineCodes) {
        this.airlineCodes = airlineCodes;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }
}
