/*
 * Holds one passenger's baggage row for the PDF request body. It has setters but no getters, so
 * its values are only read when Gson serializes the object under the @SerializedName keys. A field
 * left unset stays null, and Gson's default leaves it out.
 */
package pojo.pdfapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Baggage {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("airline_code")
    @Expose
    private String airlineCode;
    @SerializedName("checkin")
    @Expose
    private String checkin;
    @SerializedName("cabin")
    @Expose
    private String cabin;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

}
