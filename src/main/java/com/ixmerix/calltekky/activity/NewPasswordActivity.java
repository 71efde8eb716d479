/*
 * Lets a user set a new password at the end of the forgot-password flow. Email, customer id and
 * OTP arrive as intent extras, and the two typed passwords are checked by validate. A
 * ForgotPasswordRequest carrying all of these is then sent through Retrofit. On a successful
 * status the home, forgot-password and forgot-password OTP screens are finished through their
 * static references, and then this screen. Every other outcome hides the progress bar and shows a
 * toast.
 */
package com.ixmerix.calltekky.activity;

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

public class NewPasswordActivity extends AppCompatActivity implements View.OnClickListener {
 private EditText etNewPassword, etConfirmPassword;
 private Button btnUpdate;
 private ProgressBar pbLoad;

    /**
     * Reset to true at the start of each validate call and cleared by whichever check fails, so it
     * only holds the result of the latest tap.
     */
    private boolean isValid;
    private String email, customerId, otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        // Email and customer id are assigned only when the extra exists, so a missing extra leaves
        // them null and null is sent in the request; otp is assigned unconditionally and may also
        // be null.
        if (getIntent().getStringExtra("email") != null){
            email = getIntent().getStringExtra("email");
        }
        if (getIntent().getStringExtra("customer_id") != null){
            customerId = getIntent().getStringExtra("customer_id");
        }
        otp = getIntent().getStringExtra("otp");

        initViews();
    }

    private void initViews() {
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnUpdate = findViewById(R.id.btn_update);
        pbLoad = findViewById(R.id.pb_load);

        registerListener();
    }

    private void registerListener(){
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_update:{
                // The progress bar is shown only after validation passes. Failure paths hide it
                // again, while the success path finishes the activity instead.
                if (validate()){
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallNewPassword();
                }
                break;
            }
        }
    }

    private void onApiCallNewPassword() {
        ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
        forgotPasswordRequest.setEmail(email);
        forgotPasswordRequest.setIsvalidate(true);
        forgotPasswordRequest.setPassword(etNewPassword.getText().toString());
        forgotPasswordRequest.setCustomerId(customerId);
        forgotPasswordRequest.setOtp(otp);
        JsonServiceHandler.getJsonApiService().onForgotPassword(forgotPasswordRequest).enqueue(new Callback<ForgotpasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotpasswordResponse> call, Response<ForgotpasswordResponse> response) {
                // Only HTTP 200 is handled as a reply. Any other code, and a 200 with a null body,
                // is routed to onFailure with a null Throwable, so the user sees the same generic
                // message as for a network error.
                if (response.code() == 200){
                    ForgotpasswordResponse forgotpasswordResponse = response.body();
                    if (forgotpasswordResponse != null){
                        if (forgotpasswordResponse.getGeneralResponse().getStatus()){
                            // Each static reference is null-checked before finish. Finishing these
                            // screens and then this one closes the whole chain, HomeActivity
                            // included, rather than returning to any of them.
                            if (HomeActivity.homeActivityObject != null){
                                HomeActivity.homeActivityObject.finish();
                            }
                            if (ForgotPasswordActivity.forgotPasswordActivityObject != null){
                                ForgotPasswordActivity.forgotPasswordActivityObject.finish();
                            }
                            if (ForgotPasswordOtpActivity.forgotPasswordOTPActivityObject != null){
                                ForgotPasswordOtpActivity.forgotPasswordOTPActivityObject.finish();
                            }
                            finish();
                        }else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(NewPasswordActivity.this, forgotpasswordResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        onFailure(call, null);
                    }
                }else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ForgotpasswordResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(NewPasswordActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks run in a fixed order: empty new password, then empty confirmation, then mismatch.
     * Only the first failing check focuses its field and toasts, so one tap gives one message.
     * Example: "abc" and "abd" pass both emptiness checks, fail the equality check, and focus
     * returns to the new-password field. The comparison is exact and case-sensitive, with no
     * length or strength rule.
     */
    private boolean validate() {
        isValid = true;
       if (etNewPassword.getText().toString().isEmpty()){
           isValid = false;
           etNewPassword.requestFocus();
           Toast.makeText(this, "Enter New password", Toast.LENGTH_SHORT).show();
       }else if (etConfirmPassword.getText().toString().isEmpty()){
           isValid = false;
           etConfirmPassword.requestFocus();
           Toast.makeText(this, "Enter Confirm Password", Toast.LENGTH_SHORT).show();
       }else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())){
           isValid = false;
           etNewPassword.requestFocus();
           Toast.makeText(this, "Password mismatch", Toast.LENGTH_SHORT).show();
       }

        return isValid;
    }
}
