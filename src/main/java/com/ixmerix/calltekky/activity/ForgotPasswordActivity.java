/*
 * First step of the password reset. It takes an email, posts it with isvalidate false to the
 * forgot-password service, and on success opens ForgotPasswordOtpActivity with the email and the
 * customer id the server returned. In onCreate the activity stores itself in a static field, and
 * onDestroy clears that field only while it still points at this instance, so other screens can
 * reach the live instance and finish it.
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
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.ForgotPasswordRequest;
import com.ixmerix.calltekky.model.ForgotpasswordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnForgotPassword;
    private EditText etEmail;
    private ProgressBar pbLoad;
    private boolean isValid;
    /**
     * Holds the current instance for other screens, and is null after it is destroyed.
     */
    public static Activity forgotPasswordActivityObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        forgotPasswordActivityObject = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is destroyed late from clearing the
        // reference a newer instance has just set.
        if (forgotPasswordActivityObject == this) {
            forgotPasswordActivityObject = null;
        }
    }

    private void initViews() {
        etEmail = findViewById(R.id.et_email);
        btnForgotPassword = findViewById(R.id.btn_forgot_password);
        pbLoad = findViewById(R.id.pb_load);
        registerListener();
    }

    private void registerListener() {
        btnForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forgot_password:
                // The progress bar appears only once the email field is non-empty, and each
                // callback path below hides it again.
                if (validate()) {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallForgotPassword();
                }
                break;
        }
    }

    private void onApiCallForgotPassword() {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(etEmail.getText().toString());
        // False marks the request step; the OTP screen sends the same request type with true and
        // the OTP to verify it.
        forgotPasswordRequest.setIsvalidate(false);

        JsonServiceHandler.getJsonApiService().onForgotPassword(forgotPasswordRequest)
                .enqueue(new Callback<ForgotpasswordResponse>() {
                    @Override
                    public void onResponse(Call<ForgotpasswordResponse> call, Response<ForgotpasswordResponse> response) {
                        // A 200 with a null body and any other status code both go to onFailure
                        // with a null throwable and show the generic message.
                        if (response.code() == 200) {
                            ForgotpasswordResponse forgotpasswordResponse = response.body();
                            if (forgotpasswordResponse != null) {
                                if (forgotpasswordResponse.getGeneralResponse().getStatus()) {
                                    pbLoad.setVisibility(View.GONE);
                                    // The email is read from the field again when the response
                                    // arrives, and this screen is not finished, so back from the
                                    // OTP screen returns here.
                                    startActivity(new Intent(ForgotPasswordActivity.this, ForgotPasswordOtpActivity.class)
                                            .putExtra("email",etEmail.getText().toString())
                                            .putExtra("customer_id", forgotpasswordResponse.getForgotPasswordResult().getCustomerId()));
                                } else {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(ForgotPasswordActivity.this, forgotpasswordResponse.getGeneralResponse().getMessage(),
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
                        Toast.makeText(ForgotPasswordActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only checks that the email is non-empty; the format is left for the server to check.
     */
    private boolean validate() {
        isValid = true;
        if (etEmail.getText().toString().isEmpty()) {
            etEmail.requestFocus();
            isValid = false;
            Toast.makeText(ForgotPasswordActivity.this, "Enter Email Id", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }


}
