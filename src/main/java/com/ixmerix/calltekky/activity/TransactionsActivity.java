/*
 * Shows the stored customer's wallet transactions in a list. onCreate reads the customer from
 * shared preferences. initViews then shows the progress bar and requests the list at once, and a
 * reply that carries a list builds the adapter. The back arrow closes the screen. The customer is
 * used without a null check, so one must already be stored before this screen opens.
 */
package com.ixmerix.calltekky.activity;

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
import com.ixmerix.calltekky.adapter.TransactionAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.TransactionListener;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.Transaction;
import com.ixmerix.calltekky.model.TransactionRequest;
import com.ixmerix.calltekky.model.TransactionResponse;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionsActivity extends AppCompatActivity implements View.OnClickListener{
    // References
    private ImageView ivBack;
    private RecyclerView rvTransaction;
    private ProgressBar pbLoad;
    /**
     * Read once in onCreate; nothing reads it again when the screen resumes.
     */
    private Customer customer;
    /**
     * Stays null until a reply carries a list, and the adapter is built only after it is set.
     */
    private List<Transaction> transactionList;
    private TransactionAdapter transactionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        SharedPreferences preferences=getApplicationContext().getSharedPreferences("shared_pref_customer",MODE_PRIVATE);
        customer=new Gson().fromJson(preferences.getString("sp_customer",""),Customer.class);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvTransaction = findViewById(R.id.rv_transactions);
        pbLoad = findViewById(R.id.pb_load);
        // Shown before the request starts. It is hidden when the reply or the failure arrives.
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetTransactionsList();

        registerListener();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Requests the transaction list for the stored customer id. Only an HTTP 200 response with a
     * body and a list is shown; any other reply shows the failure text.
     */
    private void onApiCallToGetTransactionsList() {
        TransactionRequest request=new TransactionRequest();
        // Reads customer directly, so the stored customer must parse to a non-null object.
        request.setCustomerId(customer.getCustomerId());
        JsonServiceHandler.getJsonApiService().onGetTransaction(request).enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                if (response.code() == 200){
                    TransactionResponse transactionResponse=response.body();
                    if (transactionResponse!=null){
                        if (transactionResponse.getGeneralResponse().getStatus()){
                            if (transactionResponse.getTransactionResult()!=null){
                                if (transactionResponse.getTransactionResult().getTransactionList()!=null){
                                    // Assigned only when both the result and its list are
                                    // non-null. Otherwise no adapter is set, the progress bar is
                                    // hidden and the failure text is shown.
                                    transactionList=transactionResponse.getTransactionResult().getTransactionList();
                                    pbLoad.setVisibility(View.GONE);
                                    onSetUpRecylcerViewToShowTransactions();
                                }else{
                                    // Calls this callback's own onFailure with a null throwable.
                                    // That method ignores the throwable, so each of these branches
                                    // hides the progress bar and shows the same failure toast.
                                    onFailure(call, null);
                                }
                            }else{
                                onFailure(call, null);
                            }
                        }else{
                            // A false status shows the server's message instead of the fixed
                            // failure text.
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(TransactionsActivity.this, transactionResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        onFailure(call, null);
                    }
                }else{
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(TransactionsActivity.this, "Service Failure. PLease try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter over transactionList, which is set just before
     * this call.
     */
    private void onSetUpRecylcerViewToShowTransactions() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rvTransaction.setLayoutManager(layoutManager);
        transactionAdapter=new TransactionAdapter(this, transactionList, new TransactionListener() {
            // Row taps reach this listener but do nothing.
            @Override
            public void onClick(int position, Transaction transaction) {

            }
        });
        rvTransaction.setAdapter(transactionAdapter);
        transactionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered, so it is the only id handled.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
