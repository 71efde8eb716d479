/*
 * Shows the signed-in customer's notifications in a vertical RecyclerView and reports a
 * notification as read when it is tapped. The customer is parsed with Gson from the JSON stored
 * under "sp_customer" in the "shared_pref_customer" preferences. initViews fetches the list only
 * when that customer is present. onPause arms allowRefresh, so the next onResume reparses the
 * customer and fetches again; the onResume that directly follows onCreate does not reload a second
 * time. After a successful read call the tapped item's identifier chooses the next screen: "1"
 * opens order details for its request id, and "2" opens the orders list.
 */
package com.ixmerix.calltekky.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.NotificationAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.NotificationListener;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.NotificationData;
import com.ixmerix.calltekky.model.NotificationDataRequest;
import com.ixmerix.calltekky.model.NotificationDataResponse;
import com.ixmerix.calltekky.model.NotificationReadRequest;
import com.ixmerix.calltekky.model.NotificationReadResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rvNotification;
    private ImageView ivBack;
    /**
     * Replaced wholesale by the server's list on each successful fetch; a new adapter is then
     * built over the new list.
     */
    private List<NotificationData> notificationDataList = new ArrayList<>();
    private Customer customer;
    private NotificationAdapter notificationAdapter;
    private ProgressBar pbLoad;
    /**
     * Starts false, so the onResume that follows onCreate skips the load onCreate has just done.
     * onPause sets it to true, and onResume clears it before reloading, giving one refresh per
     * pause and resume cycle.
     */
    private boolean allowRefresh =  false;

    @Override
    public void onResume() {
        super.onResume();
        if (allowRefresh){
            allowRefresh = false;
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
            String customerJsonObj = sharedPreferences.getString("sp_customer", "");
            Gson gson = new Gson();
            customer = gson.fromJson(customerJsonObj, Customer.class);
            // Repeats the whole setup: views are looked up again, the back listener is registered
            // again, and a new fetch starts whenever a customer is present.
            initViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!allowRefresh) {
            allowRefresh = true;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        String customerJsonObj = sharedPreferences.getString("sp_customer", "");
        Gson gson = new Gson();
        customer = gson.fromJson(customerJsonObj, Customer.class);

        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvNotification = findViewById(R.id.rv_notification);
        pbLoad = findViewById(R.id.pb_load);

        // Without a stored customer no request is sent and the list is never shown.
        if (customer != null){
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetNotifications();
        }
        registerListener();
    }

    private void onApiCallToGetNotifications() {
        NotificationDataRequest notificationDataRequest = new NotificationDataRequest();
        // The customer id is copied only when present; otherwise the request goes out without it.
        if (customer != null && customer.getCustomerId() != null){
            notificationDataRequest.setCustomerId(customer.getCustomerId());
        }
        JsonServiceHandler.getJsonApiService().onGetNotifications(notificationDataRequest).enqueue(new Callback<NotificationDataResponse>() {
            @Override
            public void onResponse(Call<NotificationDataResponse> call, Response<NotificationDataResponse> response) {
                if (response.code() == 200){
                    NotificationDataResponse notificationDataResponse = response.body();
                    if (notificationDataResponse != null){
                        if (notificationDataResponse.getGeneralResponse().getStatus()){
                            // A true status without a result or list is reported as a service
                            // failure. A false status hides the progress bar and shows the
                            // server's own message instead.
                            if (notificationDataResponse.getNotificationDataResult() != null && notificationDataResponse.getNotificationDataResult().getNotificationDataList() != null){
                                pbLoad.setVisibility(View.GONE);
                                notificationDataList = notificationDataResponse.getNotificationDataResult().getNotificationDataList();
                                onSetUpRecyclerViewToShowNotifications();
                            }else {
                                onFailure(call, null);
                            }
                        }else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(NotificationActivity.this, notificationDataResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<NotificationDataResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(NotificationActivity.this, "Service Failure. Plaese try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A fresh layout manager and adapter are created on every successful fetch, so a refresh after
     * resume replaces the previous list instead of appending to it.
     */
    private void onSetUpRecyclerViewToShowNotifications() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvNotification.setLayoutManager(manager);
        notificationAdapter = new NotificationAdapter(this, notificationDataList, new NotificationListener() {
            @Override
            public void onClickNotification(int position, NotificationData notificationData) {
                // The adapter's position argument is ignored; only the tapped item's data goes to
                // the read call.
                onApiCallToReadNotification(notificationData);
            }
        });
        rvNotification.setAdapter(notificationAdapter);
        notificationAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter is final because the callback below reads its identifier and request id after
     * the call returns. This call never shows the progress bar, so its failure path only toasts.
     */
    private void onApiCallToReadNotification(final NotificationData notificationData) {
        NotificationReadRequest notificationReadRequest = new NotificationReadRequest();
        notificationReadRequest.setNotificationId(notificationData.getId());
        JsonServiceHandler.getJsonApiService().onNotifyRead(notificationReadRequest).enqueue(new Callback<NotificationReadResponse>() {
            @Override
            public void onResponse(Call<NotificationReadResponse> call, Response<NotificationReadResponse> response) {
                if (response.code() == 200){
                    NotificationReadResponse notificationReadResponse = response.body();
                    if (notificationReadResponse != null && notificationReadResponse.getGeneralResponse().getStatus()){
                        // Navigation happens only after the server confirms the read. Identifiers
                        // are compared case-insensitively, and "3" or any other value opens no
                        // screen. A failed read or non-200 reply opens nothing.
                        if (notificationData.getIdentifier().equalsIgnoreCase("1")){
                            startActivity(new Intent( NotificationActivity.this, OrderDetailsActivity.class).putExtra("request_id", notificationData.getRequestId()));
                        }else if (notificationData.getIdentifier().equalsIgnoreCase("2")){
                            startActivity(new Intent( NotificationActivity.this, OrdersActivity.class));
                        }else if (notificationData.getIdentifier().equalsIgnoreCase("3")){
                            // no screen is opened for this identifier
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<NotificationReadResponse> call, Throwable t) {
                Toast.makeText(NotificationActivity.this, "Service Failure. Plaese try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void registerListener(){
        ivBack.setOnClickListener(this);
    }

    /**
     * Only the back icon has a listener, and it closes this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:{
                finish();
                break;
            }
        }
    }
}
