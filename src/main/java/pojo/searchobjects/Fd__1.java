package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Maps only the "ADULT" key. Gson ignores any other keys in this object.
 */
public class Fd__1 {

    @SerializedName("ADULT")
    @Expose
    private Adult adult;

    public Adult getAdult() {
        return adult;
    }

    public void setAdult(Adult adult) {
        this.adult = adult;
    }

}
