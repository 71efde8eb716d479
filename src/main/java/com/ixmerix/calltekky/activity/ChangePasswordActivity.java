/*
 * Lets the customer replace their password. onCreate reads the stored customer and wires the back
 * and update buttons. Pressing update runs validate and, only if it passes, shows the progress bar
 * and sends the old and new password to the backend. The customer field is read once in onCreate
 * and used later for the request's customer id; pbLoad is shown before the call and hidden in its
 * callback. A successful reply closes the screen, while any other reply keeps it open with the
 * server's message so the user can try again.
 */
package com.ixmerix.calltekky.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.UpdatePasswordRequest;
import com.ixmerix.calltekky.model.UpdatePasswordResponse;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the logged-in customer's password. Started from ProfileActivity; the customer is the
 * Gson-decoded "sp_customer" string from the "shared_pref_customer" preferences.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private EditText etCurrentPassword, etNewPassword, etConfirmPassword;
    private Button btnUpdate;
    private ProgressBar pbLoad;
    private Customer customer;

    /**
     * Reset to true at the start of each validate call and cleared by the first check that fails,
     * so its value only describes the latest check.
     */
    private boolean isValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        // The customer may come back null, so each use below checks it before reading the id.
        customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);

        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        etCurrentPassword = findViewById(R.id.et_current_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnUpdate = findViewById(R.id.btn_update);
        pbLoad = findViewById(R.id.pb_load);

        registerListener();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_update: {
                // The request is sent only after validation passes, so the server never gets an
                // empty password or a new password that differs from its confirmation.
                if (validate()) {
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallUpdatePassword();
                }
                break;
            }
        }
    }

    private void onApiCallUpdatePassword() {
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest();
        // With no stored customer, the request goes out without a customer id.
        if (customer != null) {
            updatePasswordRequest.setCustomerId(customer.getCustomerId());
        }
        updatePasswordRequest.setOldPassword(etCurrentPassword.getText().toString());
        updatePasswordRequest.setNewPassword(etNewPassword.getText().toString());
        // Retrofit runs the call in the background and delivers onResponse or onFailure on the
        // main thread, so the callbacks can change views directly.
        JsonServiceHandler.getJsonApiService().onUpdatePassword(updatePasswordRequest).enqueue(new Callback<UpdatePasswordResponse>() {
            @Override
            public void onResponse(Call<UpdatePasswordResponse> call, Response<UpdatePasswordResponse> response) {
                if (response.code() == 200) {
                    UpdatePasswordResponse updatePasswordResponse = response.body();
                    if (updatePasswordResponse != null && updatePasswordResponse.getGeneralResponse() != null) {
                        pbLoad.setVisibility(View.GONE);
                        // getStatus decides the outcome; HTTP 200 only means the server answered.
                        if (updatePasswordResponse.getGeneralResponse().getStatus()) {
                            Toast.makeText(ChangePasswordActivity.this, updatePasswordResponse.getGeneralResponse().getMessage() != null
                                    ? updatePasswordResponse.getGeneralResponse().getMessage() : "Password Updated", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // A refused update keeps the screen open with the fields still filled,
                            // so the user can correct them and press update again.
                            Toast.makeText(ChangePasswordActivity.this, updatePasswordResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdatePasswordResponse> call, Throwable t) {
                // Network and parse failures arrive here instead of in onResponse.
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ChangePasswordActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which gets focus and a toast.
     * For example, current "a", new "x" and confirm "y" pass the three empty checks, then fail
     * with "Password mismatch" and return false.
     */
    private boolean validate() {
        isValid = true;
        if (etCurrentPassword.getText().toString().isEmpty()) {
            isValid = false;
            etCurrentPassword.requestFocus();
            Toast.makeText(this, "Enter Current password", Toast.LENGTH_SHORT).show();
        } else if (etNewPassword.getText().toString().isEmpty()) {
            isValid = false;
            etNewPassword.requestFocus();
            Toast.makeText(this, "Enter New password", Toast.LENGTH_SHORT).show();
        } else if (etConfirmPassword.getText().toString().isEmpty()) {
            isValid = false;
            etConfirmPassword.requestFocus();
            Toast.makeText(this, "Enter Confirm Password", Toast.LENGTH_SHORT).show();
        } else if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            isValid = false;
            etNewPassword.requestFocus();
            Toast.makeText(this, "Password mismatch", Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }
}
