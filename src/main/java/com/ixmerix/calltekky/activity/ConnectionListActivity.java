/*
 * Lists the carriers connected to the customer stored in shared preferences, and opens
 * ChatActivity for a tapped carrier, passing it as the "carrier" extra. onCreate reads the
 * customer and calls initViews, which attaches an adapter over carrierList and fetches only when a
 * customer was found. The pause and resume pair rereads the customer and repeats initViews each
 * time the screen comes back after being paused, so returning from a chat reloads the list.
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
import com.ixmerix.calltekky.adapter.CarrierAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.CarrierListener;
import com.ixmerix.calltekky.model.Carrier;
import com.ixmerix.calltekky.model.ConnectionListRequest;
import com.ixmerix.calltekky.model.ConnectionListResponse;
import com.ixmerix.calltekky.model.Customer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectionListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvCarrier;
    private CarrierAdapter carrierAdapter;
    private Customer customer;
    private ProgressBar pbLoad;
    private List<Carrier> carrierList = new ArrayList<>();
    /**
     * Set in onPause and consumed in onResume, so the onResume that follows onCreate does no
     * second fetch.
     */
    private boolean allowRefresh=false;

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user opens a chat and comes back; onPause set the flag, so this onResume
        // clears it, rereads the customer and refetches.
        if (allowRefresh) {
            allowRefresh=false;
                SharedPreferences sp = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
                Gson gson = new Gson();
                String json = sp.getString("sp_customer", "");
                customer = gson.fromJson(json, Customer.class);
                // Repeats the full setup, creating a new adapter and layout manager over the same
                // carrierList and registering the click listener again.
                initViews();

        }
    }
    @Override
    public void onPause(){
        super.onPause();
        if(!allowRefresh) {
            allowRefresh=true;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_list);
        SharedPreferences sp = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("sp_customer", "");
        // An empty stored value gives a null customer, which skips the fetch in initViews.
        customer = gson.fromJson(json, Customer.class);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvCarrier = findViewById(R.id.rv_carrier);
        pbLoad= findViewById(R.id.pb_load);
        onSetUpRecyclerViewToShowCarriersList();
        // Without a customer no request is made, the spinner stays hidden and the list stays as it
        // is.
        if(customer!=null){
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetCarrierConnectionList();
        }
        registerListener();
    }

    private void onApiCallToGetCarrierConnectionList() {
        ConnectionListRequest connectionListRequest= new ConnectionListRequest();
        connectionListRequest.setCustomerId(customer.getCustomerId());
        JsonServiceHandler.getJsonApiService().onGetCarrierConnections(connectionListRequest).enqueue(new Callback<ConnectionListResponse>() {
            @Override
            public void onResponse(Call<ConnectionListResponse> call, Response<ConnectionListResponse> response) {
                if(response.code()==200){
                    ConnectionListResponse connectionListResponse= response.body();
                    if(connectionListResponse!=null && connectionListResponse.getGeneralResponse()!=null){
                        if(connectionListResponse.getGeneralResponse().getStatus()){
                           if(connectionListResponse.getConnectionListResult()!=null && connectionListResponse.getConnectionListResult().getCarrierList()!=null){
                               if(carrierList!=null){
                                   // Clearing before adding makes each reply replace the list
                                   // rather than extend it.
                                   carrierList.clear();
                               }
                               carrierList.addAll(connectionListResponse.getConnectionListResult().getCarrierList());
                               carrierAdapter.notifyDataSetChanged();
                               pbLoad.setVisibility(View.GONE);
                           }else{
                               // A missing result or carrier list is handled as a failure by
                               // calling this callback's own onFailure with a null throwable,
                               // which shows the generic toast.
                               onFailure(call, null);
                           }
                        }else{
                            pbLoad.setVisibility(View.GONE);
                            // A false status shows the server's message and leaves the previous
                            // list in place.
                            Toast.makeText(ConnectionListActivity.this, connectionListResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    // A non-200 code takes the same failure path.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ConnectionListResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ConnectionListActivity.this, "Service Failure, please try again...", Toast.LENGTH_SHORT).show();

            }
        });

    }


    private void onSetUpRecyclerViewToShowCarriersList() {
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        rvCarrier.setLayoutManager(linearLayoutManager);
        carrierAdapter= new CarrierAdapter(this, carrierList, new CarrierListener() {
            @Override
            public void onClick(Carrier carrier, int position) {
                Bundle bundle= new Bundle();
                bundle.putSerializable("carrier",carrier);
                // ChatActivity reads this "carrier" extra in onCreate to find the receiver of its
                // messages.
                startActivity(new Intent(ConnectionListActivity.this,ChatActivity.class).putExtras(bundle));

            }
        });
        rvCarrier.setAdapter(carrierAdapter);
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_back:
                finish();
                break;
        }
    }
}
