/*
 * Holds a parsed directions reply: the "status" string and the list read from the "routes" key.
 * Plain getters and setters store and return values without checks or copying.
 */
package com.ixmerix.calltekky.mapmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MapDirectionResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The field name differs from the JSON key, and only the annotation ties it to "routes".
     * Renaming the field is harmless, but changing the annotation value stops parsing. The field
     * starts as null and stays null when a reply has no "routes" key.
     */
    @SerializedName("routes")
    @Expose
    private List<MapDirectionRoute> mapDirectionRouteList = null;


    /**
     *
     * @return
     * The mapDirectionRoute
     */
    public List<MapDirectionRoute> getMapDirectionRouteList() {
        // Returns the stored list itself, so callers share and can change it; it may be null.
        return mapDirectionRouteList;
    }

    /**
     *
     * @param mapDirectionRouteList
     * The route
     */
    public void setMapDirectionRouteList(List<MapDirectionRoute> mapDirectionRouteList) {
        this.mapDirectionRouteList = mapDirectionRouteList;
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
