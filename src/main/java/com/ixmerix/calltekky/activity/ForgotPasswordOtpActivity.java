/*
 * Second step of the password reset, reached with an email and customer id from the previous
 * screen. Both actions post to the same forgot-password service: resend sends the email with
 * isvalidate false and replaces customerId with the one returned, while submit sends email,
 * customer id and typed OTP with isvalidate true. When verification succeeds it opens
 * NewPasswordActivity with those three values. Like the previous screen, it keeps a static
 * reference to itself that onDestroy clears only while it still points at this instance.
 */
package com.ixmerix.calltekky.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.ForgotPasswordRequest;
import com.ixmerix.calltekky.model.ForgotpasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordOtpActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etOtp;
    private Button btnSubmit;
    private ProgressBar pbLoad;
    private TextView tvResendOtp;
    private boolean isValid;
    /**
     * Null when the intent has no "email" extra; it is then sent as null in both requests.
     */
    private String email;
    /**
     * Starts from the intent and is overwritten by each successful resend, so verification uses
     * the id from the latest reply.
     */
    private String customerId;

    public static Activity forgotPasswordOTPActivityObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_otp);
        forgotPasswordOTPActivityObject = this;
        // Values are copied only when present, so the fields keep their null defaults otherwise.
        if (getIntent().getStringExtra("email") != null) {
            email = getIntent().getStringExtra("email");
        }if (getIntent().getStringExtra("customer_id") != null) {
            customerId = getIntent().getStringExtra("customer_id");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference from being cleared by an older one that is
        // destroyed later.
        if (forgotPasswordOTPActivityObject == this) {
            forgotPasswordOTPActivityObject = null;
        }
    }

    private void initViews() {
        etOtp = findViewById(R.id.et_otp);
        btnSubmit = findViewById(R.id.btn_submit);
        tvResendOtp = findViewById(R.id.tv_resend_otp);
        pbLoad = findViewById(R.id.pb_load);
        registerListener();
    }

    private void registerListener() {
        tvResendOtp.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                if (validate()){
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToVerifyOTP();
                }
                break;
            case R.id.tv_resend_otp:
                // Resend skips validation because it needs no typed input; the progress bar is
                // shown before the call is queued.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToResendOTP();
                break;
        }
    }

    private void onApiCallToResendOTP() {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(email);
        // Same request shape as the first screen's, with no OTP or customer id set.
        forgotPasswordRequest.setIsvalidate(false);
        JsonServiceHandler.getJsonApiService().onForgotPassword(forgotPasswordRequest)
                .enqueue(new Callback<ForgotpasswordResponse>() {
                    @Override
                    public void onResponse(Call<ForgotpasswordResponse> call, Response<ForgotpasswordResponse> response) {
                        if (response.code() == 200) {
                            ForgotpasswordResponse forgotpasswordResponse = response.body();
                            if (forgotpasswordResponse != null) {
                                if (forgotpasswordResponse.getGeneralResponse().getStatus()) {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(ForgotPasswordOtpActivity.this, "New OTP has been sent ", Toast.LENGTH_SHORT).show();
                                    // Replacing customerId here keeps the next verification in
                                    // line with the id from the latest OTP request.
                                    customerId = forgotpasswordResponse.getForgotPasswordResult().getCustomerId();

                                } else {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(ForgotPasswordOtpActivity.this, forgotpasswordResponse.getGeneralResponse().getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                onFailure(call, null);
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotpasswordResponse> call, Throwable t) {
                        pbLoad.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordOtpActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // The server checks the typed OTP; the new password screen sends it again with the password.
    private void onApiCallToVerifyOTP() {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(email);
        // True, with the customer id and the OTP, marks this as a check rather than a new OTP
        // request.
        forgotPasswordRequest.setIsvalidate(true);
        forgotPasswordRequest.setCustomerId(customerId);
        forgotPasswordRequest.setOtp(etOtp.getText().toString());
        JsonServiceHandler.getJsonApiService().onForgotPassword(forgotPasswordRequest)
                .enqueue(new Callback<ForgotpasswordResponse>() {
                    @Override
                    public void onResponse(Call<ForgotpasswordResponse> call, Response<ForgotpasswordResponse> response) {
                        // Hiding the bar first means every response path, as well as onFailure,
                        // leaves it hidden.
                        pbLoad.setVisibility(View.GONE);
                        // Code, body and general response are all checked together; if any is
                        // missing, onFailure shows the generic message.
                        if (response.code() == 200 && response.body() != null && response.body().getGeneralResponse() != null) {
                            if (response.body().getGeneralResponse().getStatus()) {
                                // The OTP is read from the field when the response arrives and
                                // passed on with email and customer id; this screen stays on the
                                // back stack.
                                startActivity(new Intent(ForgotPasswordOtpActivity.this, NewPasswordActivity.class)
                                        .putExtra("email", email)
                                        .putExtra("otp", etOtp.getText().toString())
                                        .putExtra("customer_id", customerId));
                            } else {
                                Toast.makeText(ForgotPasswordOtpActivity.this, response.body().getGeneralResponse().getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotpasswordResponse> call, Throwable t) {
                        pbLoad.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordOtpActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only tests that the OTP field is non-empty; length and digits are left to the server.
     */
    private boolean validate() {
        isValid = true;
        if (etOtp.getText().toString().isEmpty()) {
            etOtp.requestFocus();
            isValid = false;
            Toast.makeText(ForgotPasswordOtpActivity.this, "Enter OTP", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
