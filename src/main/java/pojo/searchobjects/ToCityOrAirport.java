/*
 * Holds a destination code and city, which Gson writes under "code" and "city". Only the
 * constructor sets them, and only the code can be read back.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToCityOrAirport implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("city")
    @Expose
    private String city;

    public ToCityOrAirport(String code, String city) {
        this.code = code;
        this.city = city;
    }

    public String getCode() {
        return code;
    }

}
