/*
 * Describes one colour entry from JSON, holding an id, name, archive and timestamp as plain
 * strings. Accessors store and return values unchanged.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Colors implements Serializable {
    /**
     * The id is a String, so compare it with equals, and parse it before any numeric use or
     * ordering.
     */
    @SerializedName("color_id")
    @Expose
    private String colorId;
    @SerializedName("color_name")
    @Expose
    private String colorName;
    /**
     * "archive" and "timestamp" are unparsed strings, and no conversion happens in this class.
     */
    @SerializedName("archive")
    @Expose
    private String archive;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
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
