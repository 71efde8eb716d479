/*
 * Lets a customer top up a balance with a saved card. On start it reads the customer from Gson
 * JSON in shared preferences, fetches that customer's cards and currency, and lists them in a
 * RecyclerView. Tapping a card stores it as the selection. Preset buttons fill in the amount, and
 * Add checks the amount and card before posting the top-up, then closes the screen on success. The
 * onPause/onResume pair reloads the customer, clears the selection and fetches the cards again
 * whenever the screen comes back, for example after AddNewCardActivity.
 */
package com.ixmerix.calltekky.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.TopupCardAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.TopUpCardListener;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.TopUpRequest;
import com.ixmerix.calltekky.model.TopUpResponse;
import com.ixmerix.calltekky.model.UserCard;
import com.ixmerix.calltekky.model.UserCardListRequest;
import com.ixmerix.calltekky.model.UserCardListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopupActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn50, btn75, btn100, btnAdd;
    private EditText etAmount;
    private ImageView ivBack;
    private ProgressBar pbLoad;
    /**
     * Read in onCreate and again on each resume that follows a pause. It supplies the customer id
     * for both the card-list request and the top-up request.
     */
    private Customer customer;
    /**
     * Replaced by the server's list on each successful fetch, and the adapter is given this same
     * list.
     */
    private List<UserCard> userCardList = new ArrayList<>();
    private TopupCardAdapter topupCardAdapter;
    private boolean isValid;
    private TextView tvCurrency, tvAddNewCard;
    private RecyclerView rvUserCard, rvUserCode, rvCards;
    /**
     * The card tapped in the adapter. It is null until a tap and is reset on every refresh, so a
     * selection from an old list cannot be submitted.
     */
    private UserCard userCard;
    /**
     * False on the first resume after onCreate, so the load done in onCreate is not repeated.
     * onPause sets it to true.
     */
    private boolean allowRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // For example: onCreate loads, and the first onResume skips. Opening AddNewCardActivity
        // triggers onPause, which sets the flag. Coming back makes onResume reload and reset the
        // flag to false.
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
            customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);
            if (userCardList != null && !userCardList.isEmpty()) {
                userCardList.clear();
            }
            userCard = null;
            // Finds the views again, registers the listeners again and starts another card request
            // with the spinner showing.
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
        setContentView(R.layout.activity_topup);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);
        initViews();
    }

    private void initViews() {
        tvCurrency = findViewById(R.id.tv_currency);
        etAmount = findViewById(R.id.et_amount);
        btn50 = findViewById(R.id.btn_50);
        btn75 = findViewById(R.id.btn_75);
        btn100 = findViewById(R.id.btn_100);
        ivBack = findViewById(R.id.iv_back);
        tvAddNewCard = findViewById(R.id.tv_add_new_card);
        btnAdd = findViewById(R.id.btn_add);
        rvUserCard = findViewById(R.id.rv_user_card);
        pbLoad = findViewById(R.id.pb_load);
        // The spinner stays visible until the card-list callback hides it in every outcome.
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetUserCardList();
        registerListener();
        registerTextWatcher();
    }

    private void onApiCallToGetUserCardList() {
        UserCardListRequest userCardListRequest = new UserCardListRequest();
        // Requires customer to have been parsed into a non-null object.
        userCardListRequest.setCustomerId(customer.getCustomerId());
        JsonServiceHandler.getJsonApiService().onGetUserCards(userCardListRequest).enqueue(new Callback<UserCardListResponse>() {
            @Override
            public void onResponse(Call<UserCardListResponse> call, Response<UserCardListResponse> response) {
                // A non-200 code or a null body goes to onFailure, which hides the spinner and
                // shows a toast. A false status only hides the spinner.
                if (response.code() == 200) {
                    UserCardListResponse userCardListResponse = response.body();
                    if (userCardListResponse != null) {
                        if (userCardListResponse.getGeneralResponse().getStatus()) {
                            // Currency and card list are each applied only when non-null. A null
                            // list keeps the previous list and adapter.
                            if (userCardListResponse.getUserCardListResult().getCurrency() != null) {
                                tvCurrency.setText(userCardListResponse.getUserCardListResult().getCurrency());
                            }
                            if (userCardListResponse.getUserCardListResult().getUserCardList() != null) {
                                // The reference is replaced rather than copied, so the adapter
                                // built next works on the server's list object.
                                userCardList = userCardListResponse.getUserCardListResult().getUserCardList();
                                onSetUpRecyclerViewToSHowUserCards();
                            }
                            pbLoad.setVisibility(View.GONE);
                        } else {
                            pbLoad.setVisibility(View.GONE);
                        }
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<UserCardListResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(TopupActivity.this, "Service Failure, Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onSetUpRecyclerViewToSHowUserCards() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvUserCard.setLayoutManager(linearLayoutManager);
        topupCardAdapter = new TopupCardAdapter(this, userCardList, new TopUpCardListener() {
            @Override
            public void onClickCard(int pos, UserCard userCard) {
                TopupActivity.this.userCard = userCard;
            }
        });
        rvUserCard.setAdapter(topupCardAdapter);
        topupCardAdapter.notifyDataSetChanged();
    }

    private void registerTextWatcher() {
    }

    private void registerListener() {
        btn50.setOnClickListener(this);
        btn75.setOnClickListener(this);
        btn100.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvAddNewCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_50:
                // Presets overwrite any typed amount, and the field can still be edited
                // afterwards.
                etAmount.setText("50");
                break;

            case R.id.btn_75:
                etAmount.setText("75");
                break;

            case R.id.btn_100:
                etAmount.setText("100");
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_add:
                if (validate()) {
                    // Disabled until the reply or failure arrives, so a second tap sends nothing.
                    btnAdd.setEnabled(false);
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallTopUp();
                }
                break;

            case R.id.tv_add_new_card:
                // Starting this activity pauses this one, so returning from it reloads the card
                // list through onResume.
                startActivity(new Intent(this, AddNewCardActivity.class));
                break;
        }
    }

    /**
     * Checks in order: amount present, card selected, card code present. The amount is checked
     * only for emptiness and is sent as text.
     */
    private boolean validate() {
        isValid = true;
        if (etAmount.getText().toString().isEmpty()) {
            etAmount.requestFocus();
            isValid = false;
            Toast.makeText(this, "Enter Top up amount", Toast.LENGTH_SHORT).show();
        } else if (userCard == null) {
            isValid = false;
            Toast.makeText(this, "Select card or add new card", Toast.LENGTH_SHORT).show();
        } else if (userCard != null && userCard.getCode().isEmpty()) {
            isValid = false;
            Toast.makeText(this, "Enter CVC/CVV", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    private void onApiCallTopUp() {
        final TopUpRequest topUpRequest = getTopUpRequestDetails();
        JsonServiceHandler.getJsonApiService().onTopUp(topUpRequest).enqueue(new Callback<TopUpResponse>() {
            @Override
            public void onResponse(Call<TopUpResponse> call, Response<TopUpResponse> response) {
                // Runs first on every reply, paired with the disable in onClick, so Add works
                // again whether the top-up succeeds or fails.
                btnAdd.setEnabled(true);
                if (response.code() == 200) {
                    TopUpResponse topUpResponse = response.body();
                    if (topUpResponse != null) {
                        // Success shows a toast and closes the screen. A false status keeps the
                        // screen open and shows the server's message.
                        if (topUpResponse.getGeneralResponse().getStatus()) {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(TopupActivity.this, "Top up Successfull", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(TopupActivity.this, topUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        onFailure(call, null);
                    }
                } else {
                    // Any code other than 200 is handled like a network failure, with the same
                    // generic toast.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<TopUpResponse> call, Throwable t) {
                btnAdd.setEnabled(true);
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(TopupActivity.this, "Service Failure.Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The amount goes through as the typed string. Card id and CVV are copied only when non-null;
     * otherwise the request keeps its defaults for them.
     */
    private TopUpRequest getTopUpRequestDetails() {
        TopUpRequest topUpRequest = new TopUpRequest();
        topUpRequest.setCustomerId(customer.getCustomerId());
        topUpRequest.setAmount(etAmount.getText().toString());
        if (userCard != null) {
            if (userCard.getCardId() != null) {
                topUpRequest.setCardId(userCard.getCardId());

            }
        }
        if (userCard != null) {
            if (userCard.getCode() != null) {
                topUpRequest.setCvv(userCard.getCode());
            }
        }
        return topUpRequest;
    }
}
