package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status block of the search response. A missing "success" reads as false.
 */
public class Status implements Serializable {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("httpStatus")
    @Expose
    private int httpStatus;

    public boolean getSuccess() {
        return success;
    }

}
