/*
 * Holds the brand list that Gson reads from the "brand" key of a reply.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BrandResult implements Serializable {

    /**
     * Starts as null and stays null when the reply has no "brand" key, so check it before
     * iterating.
     */
    @SerializedName("brand")
    @Expose
    private List<Brand> brand = null;

    public List<Brand> getBrand() {
        return brand;
    }

    public void setBrand(List<Brand> brand) {
        this.brand = brand;
    }
}
