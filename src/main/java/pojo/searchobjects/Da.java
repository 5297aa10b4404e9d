/*
 * Gson-mapped departure airport of a flight segment, with the same four keys as the arrival side.
 * No constructor or setter assigns the fields, so only Gson fills them. A key missing from the
 * JSON leaves its field null.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Departure airport of a segment.
 */
public class Da implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("cityCode")
    @Expose
    private String cityCode;
    @SerializedName("terminal")
    @Expose
    private String terminal;

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getTerminal() {
        return terminal;
    }

}
