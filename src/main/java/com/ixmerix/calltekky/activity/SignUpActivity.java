/*
 * Runs the sign-up screen: it checks the form, sends a sign-up request over Retrofit and, when the
 * server accepts it, logs a "Registration" event and opens OtpActivity with the request attached.
 * While the form is open, it asks for location permission and starts fused location updates. Each
 * update is reverse-geocoded to a country code, which is kept in a field and later copied into the
 * request. Gender is held as the string "0" or "1" and is set by two text views that act as
 * toggles. A static field holds the live instance, and onDestroy clears it only while it still
 * points to that instance.
 */
package com.ixmerix.calltekky.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.SignUpRequest;
import com.ixmerix.calltekky.model.SignUpResponse;
import com.ixmerix.calltekky.utilities.AppUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this object, so
     * tearing down an older instance does not wipe out a newer one.
     */
    public static Activity signUpActivityObject;
    private boolean isValid;
    private EditText etFirstName, etLastName, etEmail, etPhone, etCode, etPassword, etConfirmPassword;
    private Button btnSignUp;
    /**
     * "0" is the default and matches the tv_male branch of onClick; the tv_female branch sets "1".
     */
    private String gender = "0";
    private TextView tvMale, tvFemale;
    /**
     * Stays empty until the location callback resolves a country. If permission is refused, no fix
     * arrives or geocoding fails, the request is sent with this empty value.
     */
    private String countryCode = "";
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Lets onRequestPermissionsResult tell apart the result of the request made by
     * requestPermission.
     */
    private final static int PERMISSION_REQUEST_CODE = 201;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        signUpActivityObject = SignUpActivity.this;
        initViews();
    }

    private void initViews() {
        etFirstName = findViewById(R.id.et_name);
        etLastName = findViewById(R.id.et_last_name);
        etEmail = findViewById(R.id.et_email);
        tvMale = findViewById(R.id.tv_male);
        tvFemale = findViewById(R.id.tv_female);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        btnSignUp = findViewById(R.id.btn_signup);
        logger = AppEventsLogger.newLogger(SignUpActivity.this);
        // The lookup runs asynchronously, so the user can submit the form before a country code
        // has arrived.
        onGetCurrentCountryCode();
        registerListener();
    }

    private void onGetCurrentCountryCode() {
        // Created before the permission check because onDestroy and onRequestPermissionsResult
        // both use this client later.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Updates start when either fine or coarse location is granted; permission is requested
        // only when both are missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            LocationRequest mLocationRequest = LocationRequest.create();
            // Called from onCreate, so Looper.myLooper() is the main looper and the callback runs
            // on the UI thread. Updates keep coming until onDestroy removes the callback.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, fine location, decides whether updates start here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                }
                LocationRequest mLocationRequest = LocationRequest.create();
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        requestPermission();
                    }
                }
            }
        }
    }

    /**
     * Takes the newest fix in each batch and asks Geocoder for one address. When that address has
     * a country code, it overwrites countryCode. A null code, an empty address list or an
     * IOException leaves the previous value in place. Geocoder runs synchronously on the main
     * looper.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                // The last element of the list is the most recent fix in the batch.
                Location location = locationList.get(locationList.size() - 1);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                try {
                    List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                    if (addressList != null && addressList.size() > 0) {
                        String country = addressList.get(0).getCountryCode();
                        if (country != null) {
                            countryCode = country;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates so the callback no longer fires or refers to this activity after it is
        // destroyed.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        if (signUpActivityObject == this) {
            signUpActivityObject = null;
        }
    }

    private void registerListener() {
        btnSignUp.setOnClickListener(this);
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                if (validate()) {
                    onApiCallToSignUp();
                }
                break;

            case R.id.tv_male:
                // The selected option gets white text on the primary colour, and the other option
                // is reset to black text on white.
                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender = "0";
                break;

            case R.id.tv_female:
                tvFemale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                tvFemale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                tvMale.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBlack));
                tvMale.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                gender = "1";
                break;
        }
    }


    private void onApiCallToSignUp() {
        final SignUpRequest signUpRequest = getSignUpDetails();
        // The call is asynchronous. Retrofit on Android delivers the callbacks on the main thread,
        // so the toasts and startActivity run there. The request is final so the callback can pass
        // it on.
        JsonServiceHandler.getJsonApiService().onSignUp(signUpRequest).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // Only HTTP 200 counts as a reply. Any other code goes to onFailure with a null
                // Throwable and shows the same toast as a network error.
                if (response.code() == 200) {
                    SignUpResponse signUpResponse = response.body();
                    if (signUpResponse != null) {
                        if (signUpResponse.getGeneralResponse() != null) {
                            // On success the request object is passed to OtpActivity. This
                            // activity is not finished, so it stays on the back stack. A null body
                            // or a null general response shows nothing.
                            if (signUpResponse.getGeneralResponse().getStatus()) {
                                logger.logEvent("Registration");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("sign_up", signUpRequest);
                                startActivity(new Intent(SignUpActivity.this, OtpActivity.class).putExtras(bundle));
                            } else {
                                // A rejection is shown only when the server supplies a message;
                                // otherwise the tap gives no feedback.
                                if (signUpResponse.getGeneralResponse().getMessage() != null) {
                                    Toast.makeText(SignUpActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Toast.makeText(SignUpActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the field text exactly as typed, without trimming. The confirm-password field is not
     * included because validate already compared it. The isvalidate flag is always false here.
     */
    private SignUpRequest getSignUpDetails() {
        SignUpRequest signUpRequest = new SignUpRequest();
        signUpRequest.setFirstName(etFirstName.getText().toString());
        signUpRequest.setLastName(etLastName.getText().toString());
        signUpRequest.setEmail(etEmail.getText().toString());
        signUpRequest.setGender(gender);
        signUpRequest.setMobileCode(etCode.getText().toString());
        signUpRequest.setMobileNumber(etPhone.getText().toString());
        signUpRequest.setPassword(etPassword.getText().toString());
        signUpRequest.setCountryCode(countryCode);
        signUpRequest.setIsvalidate(false);

        // The device token is read from its own preferences file. When it is absent, the device id
        // is left unset on the request.
        SharedPreferences sharedPreferences = getSharedPreferences("sp_device_token",
                MODE_PRIVATE);
        String deviceToken = sharedPreferences.getString("device_token", null);
        if (deviceToken != null) {
            signUpRequest.setDeviceId(deviceToken);
        }
        return signUpRequest;
    }

    /**
     * Checks fields in form order and stops at the first problem, focusing that field and showing
     * its toast. For example, an empty last name together with a bad email shows only "Enter Last
     * Name". Emptiness checks do not trim, so a lone space passes them.
     */
    private boolean validate() {
        isValid = true;
        if (etFirstName.getText().toString().isEmpty()) {
            isValid = false;
            etFirstName.requestFocus();
            Toast.makeText(this, "Enter First Name", Toast.LENGTH_SHORT).show();
        } else if (etLastName.getText().toString().isEmpty()) {
            isValid = false;
            etLastName.requestFocus();
            Toast.makeText(this, "Enter Last Name", Toast.LENGTH_SHORT).show();
        } else if (etEmail.getText().toString().isEmpty()) {
            isValid = false;
            etEmail.requestFocus();
            Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isValidEmail(etEmail.getText().toString())) {
            isValid = false;
            etEmail.requestFocus();
            Toast.makeText(this, "Enter Valid Email Id", Toast.LENGTH_SHORT).show();
        } else if (etCode.getText().toString().isEmpty()) {
            isValid = false;
            etCode.requestFocus();
            Toast.makeText(this, "Enter Phone Code", Toast.LENGTH_SHORT).show();
        } else if (etPhone.getText().toString().isEmpty()) {
            isValid = false;
            etPhone.requestFocus();
            Toast.makeText(this, "Enter Phone Number", Toast.LENGTH_SHORT).show();
        } else if (etPassword.getText().toString().isEmpty()) {
            isValid = false;
            etPassword.requestFocus();
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
        } else if (etConfirmPassword.getText().toString().isEmpty()) {
            isValid = false;
            etConfirmPassword.requestFocus();
            Toast.makeText(this, "Enter Confirm Password", Toast.LENGTH_SHORT).show();
        } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            isValid = false;
            etConfirmPassword.requestFocus();
            Toast.makeText(this, "Password not matching", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
