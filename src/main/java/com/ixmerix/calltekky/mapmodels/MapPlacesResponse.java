package com.ixmerix.calltekky.mapmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * place response to get list of place suggestion
 */
public class MapPlacesResponse implements Serializable {

    /**
     * Raw status text from the reply. Check it before trusting the suggestion list.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Filled from "predictions". Stays null when the key is absent, so null-check before calling
     * size() or iterating.
     */
    @SerializedName("predictions")
    @Expose
    private List<PlaceSuggestion> placeSuggestionList = null;

    /**
     *
     * @return
     * The place
     */
    public List<PlaceSuggestion> getPlaceSuggestionList() {
        return placeSuggestionList;
    }

    /**
     *
     * @param placeSuggestionList
     * The place
     */
    public void setPlaceSuggestionList(List<PlaceSuggestion> placeSuggestionList) {
        this.placeSuggestionList = placeSuggestionList;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
