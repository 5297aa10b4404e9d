/*
 * Holds one passenger's inclusions for the PDF request: insurance and meal as free text, next to
 * name, age and airline code. Only setters exist, so Gson serialization is the sole reader. Unset
 * fields stay null and are left out of the JSON by Gson's default.
 */
package pojo.pdfapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightInclusion {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("insurance")
    @Expose
    private String insurance;
    @SerializedName("airline_code")
    @Expose
    private String airlineCode;
    @SerializedName("meal")
    @Expose
    private String meal;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

}
