/*
 * Shows a purchase summary and sends the payment for it. onCreate reads the order, service and
 * purchase-type extras and the stored customer; initViews fills the service, price and pickup
 * texts and then wires the buttons. Pressing pay shows the progress bar and sends the customer id
 * with the order's request id, price and pickup location. A true status opens a confirmation
 * dialog whose OK returns to HomeActivity. Otherwise the server's message is shown as a toast and
 * the user can pay again.
 */
package com.ixmerix.calltekky.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.PaymentRequest;
import com.ixmerix.calltekky.model.PaymentResponse;
import com.ixmerix.calltekky.model.Services;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays a direct-purchase order from the wallet. MapActivity passes the "order" (with the pickup
 * fields it set), the "services" and "direct_purchase" ("1").
 */
public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {

    // References
    private ImageView ivBack;
    private TextView tvTitle, tvService, tvPrice, tvPickup;
    private Button btnPay;
    private ProgressBar pbLoad;
    private Customer customer;
    private Order order;
    private Services services;

    // Variables
    private String directPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // With no extras, order, services and directPurchase all stay null, and the texts keep
        // their layout values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = (Order) bundle.getSerializable("order");
            services = (Services) bundle.getSerializable("services");
            directPurchase = bundle.getString("direct_purchase");
        }

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);

        initViews();
    }

    // Initializes the views
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvService = findViewById(R.id.tv_service);
        tvPrice = findViewById(R.id.tv_price);
        tvPickup = findViewById(R.id.tv_pickup);
        btnPay = findViewById(R.id.btn_pay);
        pbLoad = findViewById(R.id.pb_load);

        onPopulateData();
        registerListener();
    }

    private void onPopulateData() {
        // The comparison ignores case; any other value, or none, leaves the title from the layout.
        if (directPurchase != null && directPurchase.equalsIgnoreCase("1")) {
            tvTitle.setText("Direct Purchase");
        }
        if (services != null && services.getServiceName() != null) {
            tvService.setText("Service : " + services.getServiceName());
        }
        if (order != null) {
            // The price shows only when both parts are present; for example, currency "USD" and
            // price "10" give "Price : USD 10".
            if (order.getPrice() != null && order.getCurrencyCode() != null) {
                tvPrice.setText("Price : " + order.getCurrencyCode() + " " + order.getPrice());
            }
            if (order.getPickupAddress() != null) {
                tvPickup.setText("Pickup : " + order.getPickupAddress());
            }
        }
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                // The progress bar is shown before the call and hidden in the callbacks once a
                // general response or a failure arrives.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToMakePayment();
                break;
        }
    }

    /**
     * Pays the order's price from the wallet, with the pickup MapActivity set on the order.
     */
    private void onApiCallToMakePayment() {
        PaymentRequest paymentRequest = new PaymentRequest();
        // customer and order are used here without null checks, so the screen needs a stored
        // customer and an "order" extra before pay is pressed.
        paymentRequest.setCustomerId(customer.getCustomerId());
        paymentRequest.setRequestId(order.getRequestId());
        // The amount comes from the order passed in, not from any input on this screen.
        paymentRequest.setAmount(order.getPrice());
        // The pickup fields are copied from the order as MapActivity left them.
        paymentRequest.setPickupAddress(order.getPickupAddress());
        paymentRequest.setPickupLat(order.getPickupLat());
        paymentRequest.setPickupLong(order.getPickupLong());
        paymentRequest.setPickupCountry(order.getPickupCountry());
        paymentRequest.setPickupState(order.getPickupState());
        paymentRequest.setPickupDistrict(order.getPickupDistrict());
        JsonServiceHandler.getJsonApiService().onMakePayment(paymentRequest).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                if (response.code() == 200) {
                    PaymentResponse paymentResponse = response.body();
                    if (paymentResponse != null) {
                        if (paymentResponse.getGeneralResponse() != null) {
                            // Only a true status counts as paid; the dialog then shows the
                            // server's message.
                            if (paymentResponse.getGeneralResponse().getStatus()) {
                                pbLoad.setVisibility(View.GONE);
                                onShowConfirmationDialog(paymentResponse.getGeneralResponse().getMessage());
                            } else {
                                pbLoad.setVisibility(View.GONE);
                                Toast.makeText(PaymentActivity.this, paymentResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(PaymentActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onShowConfirmationDialog(String message) {
        final Dialog dialog = new Dialog(this);
        // Touching outside does not close the dialog, so the user leaves it through OK.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        // Stretches the dialog to the screen width and lets its height follow the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        // A null message keeps the layout's own text.
        if (message != null) {
            tvContent.setText(message);
        }
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, if HomeActivity is already in the task, the
                // activities above it, this one included, are finished and HomeActivity is brought
                // back.
                startActivity(new Intent(PaymentActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
