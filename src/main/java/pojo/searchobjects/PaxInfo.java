/*
 * Passenger counts that Gson writes under the upper-case keys ADULT, CHILD and INFANT, each kept
 * as a string.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Passenger counts per type, kept as strings (e.g. "1", "0", "0"); callers parse them with
 * Integer.parseInt.
 */
public class PaxInfo implements Serializable {

    @SerializedName("ADULT")
    @Expose
    private String adult;
    @SerializedName("CHILD")
    @Expose
    private String child;
    @SerializedName("INFANT")
    @Expose
    private String infant;

    /**
     * The arguments go in the order adult, child, infant. The tests pass new PaxInfo("2", "0",
     * "1") for two adults, no children and one infant.
     */
    public PaxInfo(String adult, String child, String infant) {
        this.adult = adult;
        this.child = child;
        this.infant = infant;
    }

    public String getAdult() {
        return adult;
    }

    public String getChild() {
        return child;
    }

    public String getInfant() {
        return infant;
    }

}
