/*
 * Carries one step of a password reset: the email, a flag choosing the step, an OTP and an
 * optional new password for the checking step, and a customer id. All values except the flag are
 * strings.
 */
package com.ixmerix.calltekky.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForgotPasswordRequest implements Serializable {

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * false sends an OTP; true checks the OTP below and, when a password is given, sets it.
     */
    @SerializedName("is_validate")
    @Expose
    private Boolean isvalidate;

    /**
     * Left null on the OTP-sending step; with default Gson settings, a null field is left out of
     * the JSON.
     */
    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("otp")
    @Expose
    private String otp;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Boxed Boolean, so an unset flag is null rather than false, and unboxing it into a boolean
     * throws NullPointerException.
     */
    public Boolean getIsvalidate() {
        return isvalidate;
    }

    public void setIsvalidate(Boolean isvalidate) {
        this.isvalidate = isvalidate;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
