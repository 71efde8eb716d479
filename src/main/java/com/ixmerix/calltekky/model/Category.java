/*
 * Describes one category entry parsed from JSON, with every value kept as the string sent in the
 * reply. The accessors do no conversion or validation.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {
    /**
     * The id is a String, so compare it with equals rather than ==. Numeric order needs a parse:
     * as text, "10" sorts before "9".
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * "archive" and "timestamp" are stored raw, and no format is checked or enforced here.
     */
    @SerializedName("archive")
    @Expose
    private String archive;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getArchive() {
        return archive;
    }

    public void setArchive(String archive) {
        this.archive = archive;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
