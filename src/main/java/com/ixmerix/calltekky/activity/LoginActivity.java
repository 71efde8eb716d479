/*
 * Login screen that checks email and password and sends them with the stored device token to the
 * login service. On success it writes the customer as JSON into "shared_pref_customer" under
 * "sp_customer", the same entry ContactUsActivity reads, then starts HomeActivity with the
 * customer in a bundle, finishes any HomeActivity held in its static field, and finishes itself.
 * Sign-up and forgot-password clicks just start those screens. The static self-reference is
 * managed as in the password screens, set in onCreate and cleared in onDestroy only when it still
 * points here.
 */
package com.ixmerix.calltekky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.LogInRequest;
import com.ixmerix.calltekky.model.LogInResponse;
import com.ixmerix.calltekky.utilities.AppUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etEmail;
    private EditText etPassword;
    private Button btnLogIn;
    private Button btnSignUp;
    private TextView tvForgotPassword;
    private boolean isValid;
    /**
     * Filled from the login result; saved to preferences and passed on to HomeActivity.
     */
    private Customer customer;
    public static Activity logInActivityObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        logInActivityObject = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logInActivityObject == this) {
            // The check stops an older instance that is destroyed late from clearing a newer
            // instance's reference.
            logInActivityObject = null;
        }
    }

    private void initViews() {
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        btnLogIn = findViewById(R.id.btn_login);
        btnSignUp = findViewById(R.id.btn_signup);
        tvForgotPassword = findViewById(R.id.tv_forgot_password);
        registerListener();
    }

    private void registerListener() {
        btnLogIn.setOnClickListener(this);
        btnSignUp.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (validate()) {
                    // No progress indicator is shown here; the request is queued straight after
                    // validation.
                    onLoginApiCall();
                }
                break;
            case R.id.btn_signup:
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
        }
    }

    private void onLoginApiCall() {
        LogInRequest logInRequest = getLoginRequestDetails();
        JsonServiceHandler.getJsonApiService().onLogIn(logInRequest)
                .enqueue(new Callback<LogInResponse>() {
                    @Override
                    public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                        // Moves on only for a 200 whose body, general response, true status,
                        // result and customer are all present; a false status shows the server's
                        // message, and every other outcome leaves the screen as it is with no
                        // message.
                        if (response.code() == 200) {
                            LogInResponse logInResponse = response.body();
                            if (logInResponse != null) {
                                if (logInResponse.getGeneralResponse() != null) {
                                     if (logInResponse.getGeneralResponse().getStatus()) {
                                        if (logInResponse.getLogInResult() != null) {
                                            if (logInResponse.getLogInResult().getCustomer() != null) {
                                                customer = logInResponse.getLogInResult().getCustomer();
                                                if (customer != null) {
                                                    SharedPreferences customerSp = getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
                                                    String customerString = new Gson().toJson(customer);
                                                    // commit writes the entry before HomeActivity is
                                                    // started, so screens that read "sp_customer" later
                                                    // find this customer.
                                                    customerSp.edit().putString("sp_customer", customerString).commit();
                                                }
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("customer", customer);
                                                startActivity(new Intent(LoginActivity.this, HomeActivity.class)
                                                        .putExtras(bundle));
                                                // Closes whatever HomeActivity the static field
                                                // holds, then this screen, so back from the new home
                                                // screen does not lead to login or to an older home
                                                // screen.
                                                if (HomeActivity.homeActivityObject != null) {
                                                    HomeActivity.homeActivityObject.finish();
                                                }
                                                finish();
                                            }
                                        }
                                    }else {
                                         Toast.makeText(LoginActivity.this, logInResponse.getGeneralResponse().getMessage(),
                                                 Toast.LENGTH_SHORT).show();
                                     }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LogInResponse> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private LogInRequest getLoginRequestDetails() {
        LogInRequest logInRequest = new LogInRequest();
        logInRequest.setUserName(etEmail.getText().toString());
        logInRequest.setPassword(etPassword.getText().toString());
        // The device token is read from its own preference file; when no token is stored the
        // device id is left unset on the request.
        SharedPreferences deviceSp = getSharedPreferences("sp_device_token", Context.MODE_PRIVATE);
        String deviceToken = deviceSp.getString("device_token", null);
        if (deviceToken != null) {
            logInRequest.setDeviceId(deviceToken);
        }
        return logInRequest;
    }

    private boolean validate() {
        isValid = true;
        // Checks run in order: empty field, then AppUtils.isValidEmail, then empty password. The
        // first failure focuses that field, shows its prompt and returns false.
        if (etEmail.getText().toString().isEmpty()) {
            isValid = false;
            etEmail.requestFocus();
            Toast.makeText(LoginActivity.this, "Enter Registered Email or Phone Number", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isValidEmail(etEmail.getText().toString())) {
            isValid = false;
            etEmail.requestFocus();
            Toast.makeText(LoginActivity.this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
        } else if (etPassword.getText().toString().isEmpty()) {
            isValid = false;
            etPassword.requestFocus();
            Toast.makeText(LoginActivity.this, "Enter Password", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }


}
