/*
 * Holds a customer's profile as Gson reads it from a reply: id, first, last and full name, email,
 * phone code and number, gender and picture. LogInResult carries one of these under "customer".
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in customer. Also stored as Gson JSON in the "sp_customer" preference.
 */
public class Customer implements Serializable {

    /**
     * Every field is a string, including the id, so ids compare with equals rather than ==.
     */
    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    /**
     * fullName is its own key and is not built from firstName and lastName, so setting either name
     * leaves it unchanged.
     */
    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * The dialling code is held apart from the number, so showing the whole number means joining
     * phoneCode and phone.
     */
    @SerializedName("phone_code")
    @Expose
    private String phoneCode;

    @SerializedName("phone")
    @Expose
    private String phone;

    /**
     * "0" male, "1" female.
     */
    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * Full URL of the profile picture.
     */
    @SerializedName("profile_img")
    @Expose
    private String profileImg;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Compare the code with equals, for example "1".equals(getGender()), which gives false when
     * gender is null instead of throwing.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }
}
