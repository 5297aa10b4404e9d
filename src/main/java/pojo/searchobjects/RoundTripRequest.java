/*
 * Builds the body of a round-trip search request from a SearchQuery and a DBRoundTripSettings
 * object, serialized under the searchQuery and DBRoundTripSettings keys.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import models.DBRoundTripSettings;

public class RoundTripRequest {

    @SerializedName("searchQuery")
    @Expose
    private SearchQuery searchQuery;


    @SerializedName("DBRoundTripSettings")
    @Expose
    private DBRoundTripSettings mSettings;

    /**
     * Creates and keeps the query on the first call, so it never returns null and repeated calls
     * return the same object. Changes made to that object end up in the request; getmSettings
     * works the same way.
     */
    public SearchQuery getSearchQuery() {
        if (searchQuery == null)
            searchQuery = new SearchQuery();
        return searchQuery;
    }


    public DBRoundTripSettings getmSettings() {
        if (mSettings == null)
            mSettings = new DBRoundTripSettings();

        return mSettings;
    }
}
