/*
 * Lets a customer look up a request by its number and browse, open or delete their earlier
 * lookups. The customer is read as JSON from shared preferences in onCreate, and again in onResume
 * after a pause. When that customer is non-null, initViews starts the history request, and its
 * reply replaces trackHistoryList and rebuilds the RecyclerView adapter. Tapping a history row or
 * completing a successful search opens OrderDetailsActivity with the request id as the
 * "request_id" extra. Deleting a row posts to the same history endpoint with a delete flag and, on
 * success, restarts the activity through refresh.
 */
package com.ixmerix.calltekky.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.TrackHistoryAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.TrackHistoryListener;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.TrackHistory;
import com.ixmerix.calltekky.model.TrackHistoryRequest;
import com.ixmerix.calltekky.model.TrackHistoryResponse;
import com.ixmerix.calltekky.model.TrackPakageRequest;
import com.ixmerix.calltekky.model.TrackPakageResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick method handles every view registered in
 * registerListener.
 */
public class TrackPakageActivity extends AppCompatActivity implements View.OnClickListener{
    // References
    private ImageView ivBack;
    private EditText etSearch;
    private Button btnSearch;
    private ProgressBar pbLoad;
    private RecyclerView rvTrackHistory;
    private Customer customer;
    private TrackHistoryAdapter trackHistoryAdapter;
    /**
     * Starts as an empty list so that onResume can test and clear it before any reply arrives.
     * Each history reply that carries a list replaces it outright instead of adding to it.
     */
    private List<TrackHistory> trackHistoryList=new ArrayList<>();
    private TextView tvTitle;

    // Variables
    private boolean isValid;
    /**
     * Makes onResume reload only after a pause. Worked sequence: after onCreate, the first
     * onResume sees false and skips the reload. onPause then sets it to true, so the next onResume
     * reloads and sets it back to false. This way the first display does not request history
     * twice.
     */
    private boolean allowRefresh=false;

    // Reloads the customer and track history when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (allowRefresh) {
            allowRefresh = false;
            // Re-reads the stored customer, so the reload uses whatever is saved at that moment.
            SharedPreferences preferences = getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
            customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);
            // Empties the list that the current adapter was built on before initViews asks for a
            // new one.
            if (trackHistoryList!=null && !trackHistoryList.isEmpty()) {
                trackHistoryList.clear();
            }
            // initViews looks the views up again, registers the listeners again and, if the
            // customer is non-null, starts a fresh history request.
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
        setContentView(R.layout.activity_track_pakage);
        SharedPreferences preferences=getApplicationContext().getSharedPreferences("shared_pref_customer",MODE_PRIVATE);
        // When the parsed customer is null, no history is requested, and a search sends the
        // request number without a customer id.
        customer=new Gson().fromJson(preferences.getString("sp_customer",""),Customer.class);
        initViews();
    }
    // Initializes the views
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
        pbLoad = findViewById(R.id.pb_load);
        rvTrackHistory = findViewById(R.id.rv_track_history);
        tvTitle = findViewById(R.id.tv_title);
        // History needs a customer id, so without a customer the list stays empty and only search
        // works. The title stays hidden until a non-empty list arrives.
        if (customer!=null){
            tvTitle.setVisibility(View.GONE);
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToTrackHistory();
        }
        registerListener();
        // Removes the red error border that validate sets once the field holds text.
        onTextChngeListeners();
    }

    /**
     * Fetches the history for the customer id. On a 200 reply with a body, the progress bar is
     * hidden whatever the status. The title is shown only for a non-empty list. Any non-null list,
     * even an empty one, replaces trackHistoryList and rebuilds the adapter.
     */
    private void onApiCallToTrackHistory() {
        TrackHistoryRequest request=new TrackHistoryRequest();
        request.setCustomerId(customer.getCustomerId());
        JsonServiceHandler.getJsonApiService().onGetTrackHistory(request).enqueue(new Callback<TrackHistoryResponse>() {
            @Override
            public void onResponse(Call<TrackHistoryResponse> call, Response<TrackHistoryResponse> response) {
                // Non-200 codes and null bodies fall through and leave the views as they are.
                if (response.code() == 200){
                    TrackHistoryResponse trackHistoryResponse=response.body();
                    if (trackHistoryResponse!=null){
                        if (trackHistoryResponse.getGeneralResponse().getStatus()){
                            pbLoad.setVisibility(View.GONE);

                            if (trackHistoryResponse.getTrackHistoryResult()!=null){
                                if (trackHistoryResponse.getTrackHistoryResult().getTrackHistoryList()!=null){
                                    if (!trackHistoryResponse.getTrackHistoryResult().getTrackHistoryList().isEmpty()){
                                       tvTitle.setVisibility(View.VISIBLE);
                                    }
                                    // Replaces the field rather than copying into it, so the
                                    // adapter built next holds the response's own list.
                                    trackHistoryList=trackHistoryResponse.getTrackHistoryResult().getTrackHistoryList();
                                    onSetUpRecyclerView();
                                }else{
                                    tvTitle.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            pbLoad.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackHistoryResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(TrackPakageActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Restarts the activity with its own intent. Zero transitions around finish, plus the
     * no-animation flag, suppress the closing and opening animations. The new instance loads the
     * customer and history again in onCreate. It is called after a successful delete.
     */
    public void refresh() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Builds a new layout manager and adapter on each call, so every reply replaces the whole list
     * display. A row tap opens the order details for that row's request id. The delete action asks
     * the server to remove that entry.
     */
    private void onSetUpRecyclerView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rvTrackHistory.setLayoutManager(layoutManager);
        trackHistoryAdapter=new TrackHistoryAdapter(this, trackHistoryList, new TrackHistoryListener() {
            @Override
            public void onClick(int position, TrackHistory history) {
                // Uses the same "request_id" extra as a successful search, so both paths open
                // OrderDetailsActivity in the same way.
                startActivity(new Intent(TrackPakageActivity.this,OrderDetailsActivity.class).putExtra("request_id",history.getRequestId()));
            }

            @Override
            public void onDelete(int position, TrackHistory history) {
                onApiCallToDeleteTrackHistory(history);
            }
        });
        rvTrackHistory.setAdapter(trackHistoryAdapter);
        trackHistoryAdapter.notifyDataSetChanged();

    }

    /**
     * Reuses the history endpoint: a request with isDelete set to true and the entry's trackId
     * deletes that entry. The customer is non-null here, because the list is built only after a
     * history request that required one.
     */
    private void onApiCallToDeleteTrackHistory(TrackHistory trackHistory){
        TrackHistoryRequest request=new TrackHistoryRequest();
        request.setCustomerId(customer.getCustomerId());
        request.setIsDelete(true);
        request.setTrackId(trackHistory.getTrackId());
        Log.e("REQU",new Gson().toJson(request));
        JsonServiceHandler.getJsonApiService().onGetTrackHistory(request).enqueue(new Callback<TrackHistoryResponse>() {
            @Override
            public void onResponse(Call<TrackHistoryResponse> call, Response<TrackHistoryResponse> response) {
                if (response.code() == 200){
                    TrackHistoryResponse trackHistoryResponse=response.body();
                    if (trackHistoryResponse!=null){
                        if (trackHistoryResponse.getGeneralResponse().getStatus()){
                            pbLoad.setVisibility(View.GONE);

                            if (trackHistoryResponse.getTrackHistoryResult()!=null){
                                if (trackHistoryResponse.getTrackHistoryResult().getTrackHistoryList()!=null){
                                    if (!trackHistoryResponse.getTrackHistoryResult().getTrackHistoryList().isEmpty()){
                                       tvTitle.setVisibility(View.VISIBLE);
                                    }
                                    trackHistoryList=trackHistoryResponse.getTrackHistoryResult().getTrackHistoryList();
                                    // The list is rebuilt and then refresh restarts the activity,
                                    // which fetches the history again in onCreate.
                                    onSetUpRecyclerView();
                                    refresh();
                                }else{
                                    tvTitle.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            pbLoad.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackHistoryResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(TrackPakageActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Only afterTextChanged acts; TextWatcher requires the other two callbacks.
     */
    private void onTextChngeListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text restores the normal border. Emptying the field does not bring
                // back the red border; only validate sets that.
                if (s.toString().length()>=1){
                    etSearch.setBackground(ContextCompat.getDrawable(TrackPakageActivity.this,R.drawable.rectangle_border));
                }
            }
        });
    }

    /**
     * The search field and the title are registered too, but onClick acts only on the back arrow
     * and the search button.
     */
    private void registerListener() {
        etSearch.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other registered id, such as the search field's or the title's, falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                // The progress bar appears only after validation passes; an empty field stops here
                // with a toast.
                if (validate()){
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToTrackPakage();
                }
                break;
        }
    }

    /**
     * Looks up one request by the typed number, adding the customer id only when a customer is
     * stored. A true status with an order opens that order's details and empties the search field.
     * A false status shows the server's message in a toast.
     */
    private void onApiCallToTrackPakage(){
        TrackPakageRequest request=new TrackPakageRequest();
        request.setRequestNumber(etSearch.getText().toString());
        if (customer!=null){
            request.setCustomerId(customer.getCustomerId());
        }
        JsonServiceHandler.getJsonApiService().onGetTrack(request).enqueue(new Callback<TrackPakageResponse>() {
            @Override
            public void onResponse(Call<TrackPakageResponse> call, Response<TrackPakageResponse> response) {
                if (response.code() == 200){
                    TrackPakageResponse trackPakageResponse=response.body();
                    if (trackPakageResponse!=null){
                        if (trackPakageResponse.getResponse().getStatus()){
                            pbLoad.setVisibility(View.GONE);
                            if (trackPakageResponse.getOrderDetailResult()!=null && trackPakageResponse.getOrderDetailResult().getOrder()!=null){
                                Order order=trackPakageResponse.getOrderDetailResult().getOrder();
                                startActivity(new Intent(TrackPakageActivity.this,OrderDetailsActivity.class).putExtra("request_id",order.getRequestId()));
                                // The field is emptied after the details screen starts, so a
                                // return finds a blank search box. The watcher then sees length 0
                                // and leaves the border unchanged.
                                etSearch.setText("");
                            }
                        }else{
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(TrackPakageActivity.this, trackPakageResponse.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TrackPakageResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(TrackPakageActivity.this, "Service Failure. Please try again...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks only for emptiness and stores the result in isValid, which is reset to true on each
     * call. For empty input it focuses the field, shows a toast and sets the red border, then
     * returns false. The text watcher later replaces that border once text is typed.
     */
    private boolean validate() {
        isValid=true;
        if (etSearch.getText().toString().isEmpty()){
            etSearch.requestFocus();
            isValid=false;
            Toast.makeText(this, "Enter Request Number", Toast.LENGTH_SHORT).show();
            etSearch.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));

        }
        return isValid;
    }
}
