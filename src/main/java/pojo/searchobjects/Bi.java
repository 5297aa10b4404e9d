/*
 * Holds the two baggage allowance texts of a bI object: iB, kept in checkedBaggage, and cB, kept
 * in cabinBaggage. Each is null when its key is absent.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bi implements Serializable {

    @SerializedName("iB")
    @Expose
    private String checkedBaggage;

    /**
     * Separate from the cB field that Adult, Child and Infant hold directly.
     */
    @SerializedName("cB")
    @Expose
    private String cabinBaggage;

    public String getiB() {
        return checkedBaggage;
    }

    public void setiB(String checkedBaggage) {
        this.checkedBaggage = checkedBaggage;
    }

    public String getcB() {
        return cabinBaggage;
    }

    public void setcB(String cabinBaggage) {
        this.cabinBaggage = cabinBaggage;
    }

}
