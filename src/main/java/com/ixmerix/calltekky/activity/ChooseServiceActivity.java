/*
 * Loads the list of services from the server and shows them in a two-column grid; tapping one
 * opens AddYourCargoActivity with that service, the pickup address this screen was started with
 * and the color list from the same response. onCreate reads the address, initViews finds the
 * views, and registerListener sets the back button and starts the request only when the network is
 * connected, otherwise showing a snackbar. The grid and its adapter are created only after a
 * successful response that carries a services list.
 */
package com.ixmerix.calltekky.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.ServicesAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.ServicesListener;
import com.ixmerix.calltekky.model.Colors;
import com.ixmerix.calltekky.model.Services;
import com.ixmerix.calltekky.model.TekkyServiceRequest;
import com.ixmerix.calltekky.model.TekkyServiceResponse;
import com.ixmerix.calltekky.utilities.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ProgressBar pbLoad;
    private RecyclerView rvService;
    private ServicesAdapter servicesAdapter;
    private List<Services> servicesList = new ArrayList<>();
    /**
     * Null when the launching intent has no "pickup_address" extra; passed on unchanged either
     * way.
     */
    private String pickUpAddress;
    /**
     * Stays empty unless the response carries a color list, and is still passed on when empty.
     */
    private List<Colors> colorsList= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service);
        if (getIntent().getStringExtra("pickup_address") != null) {
            pickUpAddress = getIntent().getStringExtra("pickup_address");
        }
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        pbLoad = findViewById(R.id.pb_load);
        rvService = findViewById(R.id.rv_service);
        registerListener();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        // Without a connection no request is made, the spinner stays hidden and the grid is never
        // built.
        if (AppUtils.isNetworkConnected(this)) {
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetServices();
        } else {
            showMsgSnack("No Internet");
        }
    }

    private void onApiCallToGetServices() {
        TekkyServiceRequest tekkyServiceRequest = new TekkyServiceRequest();
        // Every request asks for the same fixed category id.
        tekkyServiceRequest.setCategoryId("12");
        JsonServiceHandler.getJsonApiService().onGetServices(tekkyServiceRequest).enqueue(new Callback<TekkyServiceResponse>() {
            @Override
            public void onResponse(Call<TekkyServiceResponse> call, Response<TekkyServiceResponse> response) {
                if (response.code() == 200) {
                    TekkyServiceResponse tekkyServiceResponse = response.body();
                    if (tekkyServiceResponse != null && tekkyServiceResponse.getGeneralResponse() != null) {
                        // A true status hides the spinner; if the result or its services list is
                        // null, nothing else happens and no grid appears.
                        if (tekkyServiceResponse.getGeneralResponse().getStatus()) {
                            pbLoad.setVisibility(View.GONE);
                            if (tekkyServiceResponse.getTekkyServiceResult() != null && tekkyServiceResponse.getTekkyServiceResult().getServicesList() != null) {
                                // The field is replaced by the response's list, which the adapter
                                // built next receives.
                                servicesList = tekkyServiceResponse.getTekkyServiceResult().getServicesList();
                                if(tekkyServiceResponse.getTekkyServiceResult().getColorsList()!=null){
                                    colorsList= tekkyServiceResponse.getTekkyServiceResult().getColorsList();
                                }
                                onSetUpRecylerViewToShowServices();
                            }
                        } else {
                            // A false status shows the server's own message.
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(ChooseServiceActivity.this, tekkyServiceResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null body or general response, and below a non-200 code, both end in
                        // the same generic toast.
                        pbLoad.setVisibility(View.GONE);
                        Toast.makeText(ChooseServiceActivity.this, "Service Failure. Please try again...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(ChooseServiceActivity.this, "Service Failure. Please try again...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TekkyServiceResponse> call, Throwable t) {
                // A network or conversion failure uses a snackbar rather than a toast.
                showMsgSnack("Service Failure. Please try again...");
                pbLoad.setVisibility(View.GONE);

            }
        });
    }

    private void onSetUpRecylerViewToShowServices() {
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvService.setLayoutManager(gridLayoutManager);
        servicesAdapter = new ServicesAdapter(this, servicesList, new ServicesListener() {
            @Override
            public void onClickItem(int position, Services services) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("services", services);
                bundle.putString("pickup_address", pickUpAddress);
                // The service is sent under "services", the address under "pickup_address" and the
                // colors under "color_list", read by the next screen.
                startActivity(new Intent(ChooseServiceActivity.this, AddYourCargoActivity.class)
                        .putExtras(bundle)
                        .putExtra("color_list",(Serializable) colorsList));
            }
        });
        rvService.setAdapter(servicesAdapter);
        servicesAdapter.notifyDataSetChanged();
    }

    public void showMsgSnack(String msg) {
        // The snackbar attaches to the screen's content view, which is there even when nothing is
        // focused (in onCreate, and on this screen, which has no field to focus).
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
