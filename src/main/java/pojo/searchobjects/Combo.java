/*
 * Pairs a list of Si segments with a list of TotalPrice entries. Both stay null until Gson fills
 * them or a setter runs. Unlike Onward, it is not Serializable and carries no FlightSummary.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Combo {

    @SerializedName("sI")
    @Expose
    private List<Si> segments = null;

    @SerializedName("totalPriceList")
    @Expose
    private List<TotalPrice> totalPriceList = null;

    public List<Si> getsI() {
        return segments;
    }

    public void setsI(List<Si> segments) {
        this.segments = segments;
    }

    public List<TotalPrice> getTotalPriceList() {
        return totalPriceList;
    }

    public void setTotalPriceList(List<TotalPrice> totalPriceList) {
        this.totalPriceList = totalPriceList;
    }
}
