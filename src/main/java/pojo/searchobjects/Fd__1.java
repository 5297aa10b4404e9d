package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Maps the "ADULT", "CHILD" and "INFANT" keys. A pax type with no fare stays null.
 */
public class Fd__1 implements Serializable {

    @SerializedName("ADULT")
    @Expose
    private Adult adult;

    @SerializedName("CHILD")
    @Expose
    private Child child;

    @SerializedName("INFANT")
    @Expose
    private Infant infant;

    public Adult getAdult() {
        return adult;
    }

    public void setAdult(Adult adult) {
        this.adult = adult;
    }

    public Child getChild() {
        return child;
    }

    public Infant getInfant() {
        return infant;
    }

}
