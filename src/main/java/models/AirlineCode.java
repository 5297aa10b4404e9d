/*
 * Gson-mapped holder for one airline code, read from and written to the JSON key airline_code.
 */
package models;

import com.google.gson.annotations.SerializedName;

public class AirlineCode {

    @SerializedName("airline_code")
    private String airlineCode;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

}
