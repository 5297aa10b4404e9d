/*
 * The top level of a one-way search reply as Gson parses it: a SearchResult and a Status. Each is
 * null when its key is absent, and both are exposed through getters only.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OneWayFlightResponse implements Serializable{


    @SerializedName("searchResult")
    @Expose
    private SearchResult searchResult;

    @SerializedName("status")
    @Expose
    private Status status;

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public Status getStatus() {
        return status;
    }
}
