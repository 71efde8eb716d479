/*
 * Shows the customer's wallet: currency, balance and saved cards, with links to top up, add a card
 * and view transactions. The customer is read from shared preferences in onCreate and read again
 * in onResume after any pause. Each time, initViews requests the cards when a customer is present.
 * Tapping a card opens a confirmation dialog with the masked card number. Confirming posts a
 * delete and, on success, restarts the activity through refresh, so the list and balance load
 * again.
 */
package com.ixmerix.calltekky.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.UserCardAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.UserCardListener;
import com.ixmerix.calltekky.model.CardDeleteRequest;
import com.ixmerix.calltekky.model.CardDeleteResponse;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.UserCard;
import com.ixmerix.calltekky.model.UserCardListRequest;
import com.ixmerix.calltekky.model.UserCardListResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener{
    // References
    private ImageView ivBack;
    private LinearLayout llAddCard;
    private Button btnTopUp;
    private RecyclerView rvUserCard;
    private ProgressBar pbLoad;
    /**
     * Starts empty so that onResume can clear it before any reply arrives. Each reply that carries
     * a list replaces it.
     */
    private List<UserCard> userCardList=new ArrayList<>();
    private Customer customer;
    private TextView tvCurrency,tvWalletAmount,tvTransaction;
    /**
     * The dialog's buttons and body text are assigned again each time onShowDialog inflates a new
     * dialog.
     */
    private Button btnYes;
    private Button btnNo;
    private TextView tvBody;
    private Button btnOk;
    private UserCardAdapter userCardAdapter;
    // Variables
    private boolean allowRefresh=false;

    // Reloads the customer and cards when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        // allowRefresh is false on the first onResume after onCreate, so the cards are fetched
        // once. onPause sets it, so returning from the top-up, add-card or transactions screen
        // reloads the balance and cards.
        if (allowRefresh) {
            allowRefresh = false;
            // Re-reads the customer, so the reload uses whatever is stored at that moment.
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
            customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);
            // Empties the list that the current adapter was built on before initViews asks for new
            // cards.
            if (userCardList!=null && !userCardList.isEmpty()) {
                userCardList.clear();
            }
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
        setContentView(R.layout.activity_wallet);
        SharedPreferences preferences=getApplicationContext().getSharedPreferences("shared_pref_customer",MODE_PRIVATE);
        customer=new Gson().fromJson(preferences.getString("sp_customer",""),Customer.class);
        initViews();
    }
    // Initializes the default views
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        btnTopUp = findViewById(R.id.btn_top_up);
        rvUserCard = findViewById(R.id.rv_user_card);
        pbLoad = findViewById(R.id.pb_load);
        tvCurrency = findViewById(R.id.tv_currency);
        tvWalletAmount = findViewById(R.id.tv_wallet_amount);
        llAddCard = findViewById(R.id.ll_add_card);
        tvTransaction = findViewById(R.id.tv_transaction);
        // With no stored customer nothing is requested, so currency, balance and the card list
        // keep their layout defaults. Listeners are still registered below.
        if (customer!=null){
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetCardDetails();

        }


        registerListener();
    }

    /**
     * Fetches the currency, total balance and cards for the customer id. On a 200 reply with a
     * true status, each of the three values is applied only when it is non-null, and then the
     * progress bar is hidden. A false status only hides the bar.
     */
    private void onApiCallToGetCardDetails(){
        UserCardListRequest request=new UserCardListRequest();
        request.setCustomerId(customer.getCustomerId());
        JsonServiceHandler.getJsonApiService().onGetUserCards(request).enqueue(new Callback<UserCardListResponse>() {
            @Override
            public void onResponse(Call<UserCardListResponse> call, Response<UserCardListResponse> response) {
                if (response.code() == 200){
                    UserCardListResponse userCardListResponse=response.body();
                    if (userCardListResponse!=null){
                        if (userCardListResponse.getGeneralResponse().getStatus()){
                            if (userCardListResponse.getUserCardListResult().getCurrency()!=null){
                                tvCurrency.setText(userCardListResponse.getUserCardListResult().getCurrency());
                            }
                            if (userCardListResponse.getUserCardListResult().getTotalWalletAmount()!=null){
                                tvWalletAmount.setText(userCardListResponse.getUserCardListResult().getTotalWalletAmount());
                                // The server's "0" is shown as "0.00". Any other value appears
                                // exactly as sent, so "12.5" stays "12.5".
                                if (userCardListResponse.getUserCardListResult().getTotalWalletAmount().equals("0")){
                                    tvWalletAmount.setText("0.00");
                                }
                            }

                            if (userCardListResponse.getUserCardListResult().getUserCardList()!=null) {
                                // Replaces the field with the response's list, which the adapter
                                // built next displays.
                                userCardList =userCardListResponse.getUserCardListResult().getUserCardList();
                                onSetUpRecyclerViewToSHowUserCards();

                            }
                            // Hidden after the adapter is set, so the bar stays up through the
                            // list setup as well.
                            pbLoad.setVisibility(View.GONE);
                        }else{
                            pbLoad.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserCardListResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(WalletActivity.this, "Service Failure, Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates a new layout manager and adapter on every reply. Tapping a card opens the delete
     * dialog for that card.
     */
    private void onSetUpRecyclerViewToSHowUserCards() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rvUserCard.setLayoutManager(layoutManager);
        userCardAdapter=new UserCardAdapter(this, userCardList, new UserCardListener() {
            @Override
            public void onClickCard(int position, UserCard userCard) {
                onShowDialog(userCard);
            }
        });
        rvUserCard.setAdapter(userCardAdapter);
        userCardAdapter.notifyDataSetChanged();
    }

    private void onShowDialog(UserCard userCard) {
        // A new dialog is created per tap, and touching outside does not close it. Only No or a
        // successful delete closes it.
        final Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_card);
        dialog.setCanceledOnTouchOutside(false);
        btnYes = dialog.findViewById(R.id.btn_yes);
        btnNo = dialog.findViewById(R.id.btn_no);
        tvBody = dialog.findViewById(R.id.tv_body);
        // Show only the last four digits of the card number
        String lastFourDigits=userCard.getCardNo().substring(userCard.getCardNo().length() - 4);
        // Twelve fixed asterisks are shown whatever the card's length, and the number needs at
        // least four characters for substring. For example, "12345678" shows "************5678".
        tvBody.setText("************" + lastFourDigits);
        dialog.show();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs.
                onApiCallToDeleteCard(userCard, dialog);
            }
        });
    }

    /**
     * Deletes the card by card id and customer id. On success it shows a toast, closes the
     * confirmation dialog and restarts the activity so the list and balance reload. A false status
     * shows nothing.
     */
    private void onApiCallToDeleteCard(UserCard userCard, final Dialog dialog) {
        CardDeleteRequest request=new CardDeleteRequest();
        request.setCardId(userCard.getCardId());
        request.setCustomerId(customer.getCustomerId());
        Log.e("REQUESt",new Gson().toJson(request));
        JsonServiceHandler.getJsonApiService().onDeleteCard(request).enqueue(new Callback<CardDeleteResponse>() {
            @Override
            public void onResponse(Call<CardDeleteResponse> call, Response<CardDeleteResponse> response) {
                if (response.code() == 200){
                    CardDeleteResponse deleteResponse=response.body();
                    Log.e("RESPONSE",new Gson().toJson(deleteResponse));
                    if (deleteResponse!=null){
                        // Only a true status shows the toast, closes the dialog and restarts the
                        // screen. A false status leaves the dialog open with no message. A network
                        // failure also leaves it open, but shows a failure toast.
                        if (deleteResponse.getGeneralResponse().getStatus()){
                            Toast.makeText(WalletActivity.this, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            refresh();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CardDeleteResponse> call, Throwable t) {
                Toast.makeText(WalletActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Restarts this activity with its original intent and no animation on either side of finish.
     */
    public void refresh() {
        // Called after a successful card delete; the new instance loads the customer and cards
        // again in onCreate.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Every view registered here is handled by the single onClick below.
     */
    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnTopUp.setOnClickListener(this);
        llAddCard.setOnClickListener(this);
        tvTransaction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case except back starts a screen on top of this one. Leaving this activity pauses
        // it, so coming back triggers the reload in onResume.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_top_up:
                startActivity(new Intent(this,TopupActivity.class));
                break;
            case R.id.ll_add_card:
                startActivity(new Intent(this,AddNewCardActivity.class));
                break;
            case R.id.tv_transaction:
                startActivity(new Intent(this,TransactionsActivity.class));
                break;
        }
    }
}
