/*
 * Completes sign-up with an OTP. It receives a serialized SignUpRequest under "sign_up", and both
 * the submit action and the resend action send that same object to onSignUp, toggling its
 * isvalidate flag. Resend sends it with the flag false; submit sends it with the flag true and the
 * typed OTP. A verified reply with a customer opens a non-cancelable success dialog. Its OK button
 * saves the customer as JSON in the "shared_pref_customer" preferences, starts HomeActivity with
 * the customer, and finishes this screen along with the sign-up, login and any earlier home
 * screen. Failures hide the progress bar and toast either the server message or "Failure".
 */
package com.ixmerix.calltekky.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.SignUpRequest;
import com.ixmerix.calltekky.model.SignUpResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnSubmit;
    private TextView tvResendOtp;
    private EditText etOtp;
    /**
     * Both API calls mutate this one object. An OTP set by a submit stays on it, so a later resend
     * carries that OTP with isvalidate false.
     */
    private SignUpRequest signUpRequest;
    /**
     * Set only by a verified sign-up reply and read by the success dialog's OK handler.
     */
    private Customer customer;
    private boolean isValid;
    private ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Bundle bundleObj = getIntent().getExtras();
        if (bundleObj != null){
            // Without extras or this key the request stays null. Both API methods use it directly,
            // so this screen must be started with a "sign_up" extra.
            signUpRequest = (SignUpRequest) bundleObj.getSerializable("sign_up");
        }

        initViews();
    }

    private void initViews() {
        etOtp = findViewById(R.id.et_otp);
        btnSubmit = findViewById(R.id.btn_submit);
        tvResendOtp = findViewById(R.id.tv_resend_otp);
        pbLoad = findViewById(R.id.pb_load);

        registerListeners();
    }

    private void registerListeners() {
        // The OTP field gets this listener, but onClick has no case for its id, so taps on it do
        // nothing here.
        etOtp.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:{
                if (validate()){
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToSignUp();
                }
                break;
            }
            case R.id.tv_resend_otp:{
                // Resend skips validate, so it works with an empty OTP field.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToResendOTP();
                break;
            }
        }
    }

    private void onApiCallToResendOTP() {
        signUpRequest.setIsvalidate(false);
        JsonServiceHandler.getJsonApiService().onSignUp(signUpRequest).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.code() == 200) {
                    SignUpResponse signUpResponse = response.body();
                    // A 200 reply with no body or no general response is reported through
                    // onFailure, the same way as a network error.
                    if (signUpResponse != null && signUpResponse.getGeneralResponse() != null) {
                        if (signUpResponse.getGeneralResponse().getStatus()) {
                            pbLoad.setVisibility(View.GONE);
                            showAlert("OTP has been sent to your registered Email and Phone");
                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(OtpActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(OtpActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onApiCallToSignUp() {
        signUpRequest.setIsvalidate(true);
        signUpRequest.setOtp(etOtp.getText().toString());
        JsonServiceHandler.getJsonApiService().onSignUp(signUpRequest).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.code() == 200){
                    SignUpResponse signUpResponse = response.body();
                    if (signUpResponse != null && signUpResponse.getGeneralResponse() != null){
                        if (signUpResponse.getGeneralResponse().getStatus()){
                            // A true status without a result or customer is also treated as a
                            // failure, so the success dialog only appears when a customer was
                            // returned.
                            if (signUpResponse.getSignUpResult() != null && signUpResponse.getSignUpResult().getCustomer() != null){
                               customer = signUpResponse.getSignUpResult().getCustomer();
                                pbLoad.setVisibility(View.GONE);
                                showAlertMsg("Registration has been done Successfully");

                            }else {
                                onFailure(call, null);
                            }
                        }else {
                            pbLoad.setVisibility(View.GONE);
                            // With a false status the bar is hidden either way, but a toast
                            // appears only when the server sent a message.
                            if (signUpResponse.getGeneralResponse().getMessage() != null){
                                Toast.makeText(OtpActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        onFailure(call, null);
                    }
                }else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(OtpActivity.this, "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way past it, and the customer is stored
     * only at that point. The preference write uses commit, which writes synchronously before
     * HomeActivity is started.
     */
    private void showAlertMsg(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (customer != null){
                            SharedPreferences prefs = getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
                            Gson gson = new Gson();
                            String json = gson.toJson(customer);
                            prefs.edit().putString("sp_customer", json).commit();
                        }
                        Bundle bundleObj = new Bundle();
                        // The customer is handed to HomeActivity both as the "customer" extra and
                        // through the stored preferences.
                        bundleObj.putSerializable("customer", customer);
                        Intent intent = new Intent(OtpActivity.this, HomeActivity.class);
                        intent.putExtras(bundleObj);
                       startActivity(intent);

                        dialog.dismiss();
                        // The new HomeActivity is started before the old screens are finished, so
                        // the user lands on home instead of an empty back stack; each static
                        // reference is null-checked because that screen may not exist.
                        finish();
                        // finish all other Activities from here
                        if (SignUpActivity.signUpActivityObject != null){
                            SignUpActivity.signUpActivityObject.finish();
                        }
                        if (LoginActivity.logInActivityObject != null){
                            LoginActivity.logInActivityObject.finish();
                        }
                        if (HomeActivity.homeActivityObject != null){
                            HomeActivity.homeActivityObject.finish();
                        }
                    }
                });
        builder.show();
    }

    /**
     * Confirms a resend only. It has no side effect beyond closing itself.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Only emptiness is checked; the OTP's length and content are left for the server to judge.
     */
    private boolean validate() {
        isValid = true;
        if (etOtp.getText().toString().isEmpty()){
            isValid = false;
            etOtp.requestFocus();
            Toast.makeText(OtpActivity.this, "Enter the Received OTP", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
