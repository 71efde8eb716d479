/*
 * Gson request body for registration. Per the field comments, it is sent in two passes that differ
 * by is_validate: first false without an otp, then true with the typed otp. One object can serve
 * both passes by setting otp and changing isvalidate between them. Every field except is_validate
 * is a string, and Gson omits any field left null.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpRequest implements Serializable {

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * mobile_code and country_code are separate fields. Nothing here links them, so each must be
     * set on its own.
     */
    @SerializedName("mobile_code")
    @Expose
    private String mobileCode;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    /**
     * Sent as the plain string set here. No hashing happens in this class.
     */
    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("country_code")
    @Expose
    private String countryCode;

    /**
     * false asks for an OTP; true creates the account.
     */
    @SerializedName("is_validate")
    @Expose
    private Boolean isvalidate;

    /**
     * This class does not read the device id from the device, so the caller must supply it.
     */
    @SerializedName("device_id")
    @Expose
    private String deviceId;

    /**
     * The OTP the user typed, sent with is_validate true.
     */
    @SerializedName("otp")
    @Expose
    private String otp;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Unboxing with if (getIsvalidate()) throws NullPointerException while the value is unset.
     * Boolean.TRUE.equals(getIsvalidate()) avoids that.
     */
    public Boolean getIsvalidate() {
        return isvalidate;
    }

    /**
     * Boxed Boolean: if it is never set, the value stays null and Gson leaves is_validate out of
     * the body entirely instead of sending false.
     */
    public void setIsvalidate(Boolean isvalidate) {
        this.isvalidate = isvalidate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOtp() {
        return otp;
    }

    /**
     * Gson still sends a non-null otp when isvalidate is false, so clear it if the first pass must
     * go without one.
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }
}
