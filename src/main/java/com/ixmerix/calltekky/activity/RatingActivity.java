/*
 * Shows the carrier for an order passed in the "order" extra and sends the customer's star rating
 * and optional tip to the server. onCreate reads the order and the stored customer, then binds,
 * fills and wires the views; the preset buttons just fill in the amount field. Submit checks that
 * at least one star is set, builds a RatingRequest from the customer id, the order's carrier id,
 * the rating and the amount text, and enqueues it.
 */
package com.ixmerix.calltekky.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.RatingRequest;
import com.ixmerix.calltekky.model.RatingResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingActivity extends AppCompatActivity implements View.OnClickListener {

    private RatingBar rbCarrierRate;
    private TextView tvCarrierName, tvCurrency;
    private Button btnSubmit, btn10, btn25, btn50;
    private EditText etAmount;
    /**
     * Result of the most recent validate call, which also returns it.
     */
    private boolean isValid;
    private Customer customer;
    private CircularImageView civProfile;
    private Order order;
    /**
     * Set by validate and read when the request is built, so validate must run before
     * onApiCallToSubmitCarrierRate.
     */
    private float rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        /**
         * get the extras from previous activity
         */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The caller passes the order as a Serializable under the "order" key; onPolpulateData
            // and the request both read from it.
            order = (Order) bundle.getSerializable("order");
        }

        /**
         * get the user details
         */
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("sp_customer", "");
        customer = gson.fromJson(json, Customer.class);


        /**
         * initialize the views
         */
        initViews();
    }

    private void initViews() {
        tvCarrierName = findViewById(R.id.tv_carrier_name);
        rbCarrierRate = findViewById(R.id.rb_carrier_rate);
        btnSubmit = findViewById(R.id.btn_submit);
        btn10 = findViewById(R.id.btn_10);
        btn25 = findViewById(R.id.btn_25);
        btn50 = findViewById(R.id.btn_50);
        tvCurrency = findViewById(R.id.tv_currency);
        etAmount = findViewById(R.id.et_amount);
        civProfile = findViewById(R.id.civ_profile);

        /**
         * populate the data
         */
        onPolpulateData();

        /**
         * register listeners
         */
        registerListener();
    }

    private void onPolpulateData() {

        // A missing carrier image or name leaves the layout's default in place.
        if (order.getCarrierImage() != null) {
            Glide.with(RatingActivity.this).load(order.getCarrierImage()).into(civProfile);
        }
        if (order.getCarrierName() != null) {
            tvCarrierName.setText(order.getCarrierName());
        }
    }

    private void registerListener() {
        btnSubmit.setOnClickListener(this);
        btn10.setOnClickListener(this);
        btn25.setOnClickListener(this);
        btn50.setOnClickListener(this);
        rbCarrierRate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:

                if (validate()) {
                    onApiCallToSubmitCarrierRate();
                }
                break;

            // Preset buttons overwrite the amount text; the user can still edit it, and whatever
            // text is there, empty included, is sent as the tip.
            case R.id.btn_10:

                etAmount.setText("10");
                break;

            case R.id.btn_25:
                etAmount.setText("25");
                break;

            case R.id.btn_50:
                etAmount.setText("50");
                break;
        }
    }

    /**
     * method to validate
     */
    private boolean validate() {

        isValid = true;
        rating = rbCarrierRate.getRating();
        // getRating can be fractional and is 0 with no stars set; for example 0.5 is rejected and
        // 1.0 passes.
        if (rating < 1) {
            Toast.makeText(RatingActivity.this, "Rate the Carrier", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * method to rate the carrier
     */
    private void onApiCallToSubmitCarrierRate() {
        RatingRequest ratingRequest = new RatingRequest();
        ratingRequest.setCustomerId(customer.getCustomerId());
        ratingRequest.setCarrierId(order.getCarrierId());
        ratingRequest.setRating(rating);
        // The tip goes as the raw field text, with no number check.
        ratingRequest.setTipsAmount(etAmount.getText().toString());
        JsonServiceHandler.getJsonApiService().onRateCarrier(ratingRequest).
                enqueue(new Callback<RatingResponse>() {
                    @Override
                    public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {

                        if (response.code() == 200) {
                            RatingResponse ratingResponse = response.body();
                            // Only a 200 reply with a true status closes the screen. In every
                            // other case the user stays here and can submit again; a refusal
                            // shows the server's message.
                            if (ratingResponse != null && ratingResponse.getGeneralResponse().getStatus()) {
                                Toast.makeText(RatingActivity.this, "Successfully submitted", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (ratingResponse != null) {
                                Toast.makeText(RatingActivity.this, ratingResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingResponse> call, Throwable t) {
                        // A network failure keeps the screen open so the same rating can be
                        // submitted again.
                        Toast.makeText(RatingActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
