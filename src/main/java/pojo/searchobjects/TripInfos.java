/*
 * Groups a search response's trips into three lists keyed ONWARD, RETURN and COMBO, all holding
 * the same Onward type. Each list starts empty, so a key absent from the JSON still gives an empty
 * list.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TripInfos  implements Serializable{

    @SerializedName("ONWARD")
    @Expose
    private List<Onward> onward = new ArrayList<Onward>();

    @SerializedName("RETURN")
    @Expose
    private List<Onward> returnInfo = new ArrayList<Onward>();

    @SerializedName("COMBO")
    @Expose
    private List<Onward> combo = new ArrayList<Onward>();


    /**
     * Getters hand back the live list, and setters store the caller's list without copying, so
     * edits on either side are shared.
     */
    public List<Onward> getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(List<Onward> returnInfo) {
        this.returnInfo = returnInfo;
    }

    public List<Onward> getCombo() {
        return combo;
    }

    public void setCombo(List<Onward> combo) {
        this.combo = combo;
    }

    public List<Onward>getOnward() { return onward ; }

    public void setOnward(List<Onward> onward) {
        this.onward  = onward;
    }

}
