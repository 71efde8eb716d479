/*
 * Shows the stored customer's orders with status "1" in a paged list, fetched with Retrofit and
 * shown through an OrderAdapter. The customer is parsed from the JSON stored under "sp_customer"
 * before any request, because each request carries its id. The first page replaces orderList and
 * builds a new adapter on it. Later pages, asked for when the adapter calls onScrollClick, are
 * added to that same list. Delete opens a confirm dialog whose yes button sends a cancel request
 * and, on success, reloads from offset 0; returning after a pause reloads the same way.
 */
package com.ixmerix.calltekky.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.activity.OrderDetailsActivity;
import com.ixmerix.calltekky.adapter.OrderAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.OrderListener;
import com.ixmerix.calltekky.model.CancelRequest;
import com.ixmerix.calltekky.model.CancelResponse;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.OrderRequest;
import com.ixmerix.calltekky.model.OrderResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduledOrderFragment extends Fragment implements View.OnClickListener {

    /**
     * Looked up again on every initViews call, and given a new adapter each time a first page
     * arrives.
     */
    private RecyclerView rvCompletedOrder;
    private View rootView;
    /**
     * Shared with the adapter: a first page replaces this reference, later pages add to it, and
     * refresh and onResume clear it. Whether it is empty decides whether a response is handled as
     * a first page.
     */
    private List<Order> orderList = new ArrayList<>();
    private ProgressBar pbLoad;
    /**
     * Set from every successful page, but the adapter only gets it when it is built, so later
     * values don't reach an existing adapter.
     */
    private String totalCount;
    private OrderAdapter orderAdapter;
    private Customer customer;
    private TextView tvBody, tvTitle;
    private Button btnYes, btnNo;

    /**
     * Set by onPause and used up by onResume. The first resume after onCreateView doesn't reload,
     * since onCreateView already started the first request, but every resume after a pause does.
     */
    private boolean allowRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (allowRefresh) {
            allowRefresh = false;
            // Reads the customer again, so the reload uses whatever value is stored now.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            String customerJsonString = sharedPreferences.getString("sp_customer", "");
            customer = new Gson().fromJson(customerJsonString, Customer.class);
            // An empty list makes the next response rebuild the adapter instead of appending to
            // it. The adapter shares the list, so it is told at once and binds no row the list no
            // longer has.
            if (orderList != null && !orderList.isEmpty()) {
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scheduled_order, container, false);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        String customerJsonString = sharedPreferences.getString("sp_customer", "");
        customer = new Gson().fromJson(customerJsonString, Customer.class);
        // Must come after customer is set, because initViews starts the first request, which reads
        // the customer id.
        initViews();

        return rootView;
    }

    /**
     * Binds the views from rootView, shows the spinner and asks for offset "0". Callers empty
     * orderList first so that the reply takes the first-page path.
     */
    private void initViews() {

        rvCompletedOrder = rootView.findViewById(R.id.rv_completed_order);
        pbLoad = rootView.findViewById(R.id.pb_load);
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetScheduledOrders("0");

    }

    /**
     * Fetches one page asynchronously. The callback runs later on the main thread and handles the
     * reply as a first page or a next page, depending on whether orderList is empty at that time.
     */
    private void onApiCallToGetScheduledOrders(String offset) {

        final OrderRequest request = getOrderRequestDetails(offset);
        JsonServiceHandler.getJsonApiService().onGetOrderHistory(request).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {

                // Any reply other than HTTP 200, or one without a general response or an order
                // result, is handled as a failure.
                if (response.code() == 200) {
                    //Get the response
                    OrderResponse orderResponse = response.body();
                    if (orderResponse.getGeneralResponse() != null) {
                        // A false status only hides the spinner: no toast is shown and the list is
                        // not changed.
                        if (orderResponse.getGeneralResponse().getStatus()) {
                            if (orderResponse.getOrderResult() != null) {
                                totalCount = orderResponse.getOrderResult().getTotalOrderCount();

                                // An empty list means this is the first page: the response list
                                // becomes the field and a new adapter is built on it. Otherwise
                                // the page is appended to the same list object the adapter holds,
                                // so notifyDataSetChanged shows the new rows. A first page without
                                // a list keeps the empty one.
                                if (orderList.isEmpty()) {
                                    if (orderResponse.getOrderResult().getOrderList() != null) {
                                        orderList = orderResponse.getOrderResult().getOrderList();
                                    }
                                    onSetUpRecyclerViewToShowScheduledOrders();
                                    pbLoad.setVisibility(View.GONE);
                                } else {
                                    List<Order> orders = orderResponse.getOrderResult().getOrderList();
                                    if (orders != null && orders.size() > 0) {
                                        for (Order order : orders) {
                                            orderList.add(order);
                                        }
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                    pbLoad.setVisibility(View.GONE);
                                }
                            } else {
                                // Calling onFailure with a null Throwable reuses its
                                // hide-spinner-and-toast path. The same is done below for a
                                // missing general response and for any HTTP code other than 200.
                                onFailure(call, null);
                            }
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
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                // The reply can arrive after the fragment has detached, when getContext() is null;
                // the toast is then skipped.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Service Failure. Please try again....", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Every page request uses order status "1"; only the offset changes between calls.
     */
    private OrderRequest getOrderRequestDetails(String offset) {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setCustomerId(customer.getCustomerId());
        orderRequest.setOrderStatus("1");
        orderRequest.setOffset(offset);
        return orderRequest;
    }

    /**
     * Runs on every first page, so any earlier adapter is replaced by a new one built on the
     * current orderList.
     */
    private void onSetUpRecyclerViewToShowScheduledOrders() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCompletedOrder.setLayoutManager(layoutManager);

        orderAdapter = new OrderAdapter(getContext(), totalCount, orderList, new OrderListener() {
            @Override
            public void onClickOrder(int position, Order order) {
                //Call Order Details
                if (getContext() != null) {
                    // Only the order's request id is passed, under the extra key "request_id".
                    startActivity(new Intent(getContext(), OrderDetailsActivity.class).putExtra("request_id", order.getRequestId()));
                }
            }

            @Override
            public void onScrollClick(int offset) {

                pbLoad.setVisibility(View.VISIBLE);
                // Asks for the offset one past the value the adapter reports; for example, 0 from
                // the adapter requests "1". The spinner stays visible until that page's callback
                // hides it.
                onApiCallToGetScheduledOrders(String.valueOf(offset + 1));
            }

            @Override
            public void onClickDelete(Order order) {
                //Delete Order
                onShowDialog(order);
            }
        });
        rvCompletedOrder.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new dialog on each call and points tvBody, tvTitle, btnYes and btnNo at that
     * dialog's views.
     */
    private void onShowDialog(final Order order) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_cancel);
        tvBody = dialog.findViewById(R.id.tv_body);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText("Delete");

        // If the order has no delete message, the body text from the layout stays as it is.
        if (order != null && order.getDeleteMessage() != null)
            tvBody.setText(order.getDeleteMessage());

        btnYes = dialog.findViewById(R.id.btn_yes);
        btnNo = dialog.findViewById(R.id.btn_no);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays visible until the cancel call answers or fails.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToCancelRequest(order);
                // The dialog closes at once. The outcome then shows only as the spinner going
                // away, a list reload on success, or a toast on failure.
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Cancels by customer id and the order's request id. On a true status it hides the spinner and
     * reloads from offset 0; on a false status it only hides the spinner.
     */
    private void onApiCallToCancelRequest(final Order order) {
        //Deletes Order
        final CancelRequest cancelRequest = new CancelRequest();
        cancelRequest.setCustomerId(customer.getCustomerId());
        cancelRequest.setRequestId(order.getRequestId());

        Log.e("REQUEST", new Gson().toJson(cancelRequest));

        JsonServiceHandler.getJsonApiService().onDeleteRequest(cancelRequest).enqueue(new Callback<CancelResponse>() {
            @Override
            public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {

                if (response.code() == 200) {

                    CancelResponse cancelResponse = response.body();
                    Log.e("CANCEL RESPONSE", new Gson().toJson(cancelResponse));

                    boolean status = cancelResponse.getGeneralResponse().getStatus();

                    if (status) {
                        pbLoad.setVisibility(View.GONE);
                        refresh();
                    } else {
                        pbLoad.setVisibility(View.GONE);
                    }

                } else {
                    // A reply other than HTTP 200 goes through the same path as a network failure.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<CancelResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                if (getContext() != null)
                    Toast.makeText(getContext(), "Service Failure. Please try again....", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                break;

        }
    }

    private void refresh() {
        // Clearing first sends the next response into the branch that rebuilds the adapter. The
        // adapter shares the list, so it is told of the clearing at once.
        if (orderList != null && !orderList.isEmpty()) {
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
        initViews();
    }
}
