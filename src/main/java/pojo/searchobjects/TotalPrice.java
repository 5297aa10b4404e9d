package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One price option of a result; its fare details per pax type sit under "fd".
 */
public class TotalPrice implements Serializable {

    @SerializedName("fd")
    @Expose
    private Fd__1 fd;

    public Fd__1 getFd() {
        return fd;
    }

}
