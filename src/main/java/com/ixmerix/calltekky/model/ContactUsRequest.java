/*
 * Carries a contact message with the sender's details: customer and request ids, name, email,
 * phone number with a separate phone code, and the message text. Each value is a string under its
 * own JSON key.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactUsRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    /**
     * The field name has an underscore, and its accessors follow as getRequest_id and
     * setRequest_id; the JSON key still comes from the annotation.
     */
    @SerializedName("request_id")
    @Expose
    private String request_id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * Phone code and number go out as two keys and are never joined here, so the receiver gets
     * them separately.
     */
    @SerializedName("phone_code")
    @Expose
    private String phone_code;

    @SerializedName("message")
    @Expose
    private String message;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
