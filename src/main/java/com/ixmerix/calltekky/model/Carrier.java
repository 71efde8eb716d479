/*
 * Describes one carrier as read from JSON: its id and name, two image references, and the most
 * recent message with its date. ConnectionListResult holds a list of these under "carrier_list".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Carrier implements Serializable {

    @SerializedName("carrier_id")
    @Expose
    private String carrierId;

    @SerializedName("carrier_name")
    @Expose
    private String carrierName;

    /**
     * Both profileImage and defaultImage are kept as sent, and this class does not choose between
     * them.
     */
    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    @SerializedName("default_image")
    @Expose
    private String defaultImage;

    @SerializedName("last_message")
    @Expose
    private String lastMessage;

    /**
     * The date stays the string the server sent; sorting it as text matches time order only when
     * the format is fixed-width and starts with the year.
     */
    @SerializedName("last_message_date")
    @Expose
    private String lastMessageDate;

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(String lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }
}
