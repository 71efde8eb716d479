/*
 * Shows the customer's completed orders in a paged list and lets the user delete one. The customer
 * is read as JSON from shared preferences, and each load posts an order-history request with order
 * status "2" and an offset. The first successful page builds an OrderAdapter on the returned list.
 * Later pages, requested through the adapter's onScrollClick callback, are appended to that same
 * list. A confirmed delete posts a delete request and, on success, clears the list and reloads
 * from offset "0"; onPause arms a flag that makes the next onResume reload the same way.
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
import com.ixmerix.calltekky.api.JsonApiService;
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

public class CompletedOrderFragment extends Fragment implements View.OnClickListener {
    /**
     * Dialog views, reassigned on every onShowDialog call, so they refer to the most recently
     * shown dialog only.
     */
    private Button btnYes;
    private Button btnNo;
    private TextView tvTitle;
    private TextView tvBody;

    /**
     * Parsed from the "sp_customer" preference in onCreateView and again on each reloading
     * onResume; its customer id goes into both the order request and the delete request.
     */
    private Customer customer;
    /**
     * Null until the first page arrives. orderList becomes non-empty only in the same step that
     * builds this adapter, so code that notifies it after a non-empty check never finds it null.
     */
    private OrderAdapter orderAdapter;
    private RecyclerView rvCancelledOrder;
    private ProgressBar pbLoad;

    /**
     * The adapter is built on this instance. The first page replaces it with the response's list,
     * so from then on this field and the adapter hold the list the server returned.
     */
    private List<Order> orderList = new ArrayList<>();

    private View rootView;
    /**
     * Total order count from the latest response. The adapter receives it only when constructed,
     * so later pages change this field but not the value the adapter was given.
     */
    private String totalCount;

    /**
     * False on first display, so onResume doesn't repeat the load that onCreateView just started.
     * onPause sets it and the next onResume consumes it, so each return after a pause reloads
     * once.
     */
    private boolean allowRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);

            // The list must be empty before loading. onResponse treats an empty list as "first
            // page" and rebuilds the adapter. The adapter shares the list, so it is told at once and
            // binds no row the list no longer has.
            if (orderList != null && !orderList.isEmpty()) {
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
            }
            // Reloads from offset "0"; initViews also looks the views up again in rootView.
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

    public CompletedOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_completed_order, container, false);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        customer = new Gson().fromJson(sharedPreferences.getString("sp_customer", ""), Customer.class);

        initViews();
        return rootView;
    }

    /**
     * Called on creation, on a reloading resume and after a delete. Each call shows the progress
     * bar and fetches the first page, which relies on orderList being empty so the adapter is
     * rebuilt.
     */
    private void initViews() {
        rvCancelledOrder = rootView.findViewById(R.id.rv_cancelled_order);
        pbLoad = rootView.findViewById(R.id.pb_load);

        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetCompletedOrders("0");
    }

    /**
     * offset is sent as given: "0" for a fresh load, position + 1 from the adapter for later
     * pages. Retrofit runs the call in the background and delivers the callbacks on the main
     * thread, so they can touch the views directly.
     */
    private void onApiCallToGetCompletedOrders(String offset) {
        OrderRequest orderRequest = getOrderRequestDetails(offset);

        JsonApiService apiService = JsonServiceHandler.getJsonApiService();

        Call<OrderResponse> responseCall = apiService.onGetOrderHistory(orderRequest);
        responseCall.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                // Only HTTP 200 responses are processed; any other reply, or one without a general
                // response or an order result, is handled as a failure.
                if (response.code() == 200) {
                    OrderResponse orderResponse = response.body();

                    if (orderResponse.getGeneralResponse() != null) {
                        if (orderResponse.getGeneralResponse().getStatus()) {
                            if (orderResponse.getOrderResult() != null) {

                                // Stored before the page is applied, so a first page hands the
                                // fresh count to the new adapter.
                                totalCount = orderResponse.getOrderResult().getTotalOrderCount();

                                // First page sets up the list; later pages are appended
                                if (orderList.isEmpty()) {
                                    // The adapter is built on this same list instance, so later
                                    // pages appended here show up after notifyDataSetChanged. A
                                    // page without a list keeps the empty one.
                                    if (orderResponse.getOrderResult().getOrderList() != null) {
                                        orderList = orderResponse.getOrderResult().getOrderList();
                                    }

                                    onSetUpRecyclerViewToShowCompletedOrders();
                                    pbLoad.setVisibility(View.GONE);
                                } else {
                                    List<Order> orders = orderResponse.getOrderResult().getOrderList();

                                    // A null or empty later page adds nothing and leaves the
                                    // adapter unnotified; only the progress bar is hidden.
                                    if (orders != null && orders.size() > 0) {
                                        for (Order order : orders) {
                                            orderList.add(order);
                                        }

                                        orderAdapter.notifyDataSetChanged();
                                    }
                                    pbLoad.setVisibility(View.GONE);
                                }
                            } else {
                                // Reuses onFailure for the toast and the hidden progress bar; the
                                // null throwable is never read there.
                                onFailure(call, null);
                            }
                        } else {
                            // A reply whose status is false only hides the progress bar, with no
                            // message shown.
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
                // getContext() is null once the fragment is detached, so no toast is shown if the
                // reply arrives after the user left.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Service Failure. Please try again....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Selects the order list by status: this fragment sends "2", while OngoingOrderFragment sends
     * "0" with the same offset handling.
     */
    private OrderRequest getOrderRequestDetails(String offset) {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setCustomerId(customer.getCustomerId());
        orderRequest.setOrderStatus("2");
        orderRequest.setOffset(offset);

        return orderRequest;
    }

    private void onSetUpRecyclerViewToShowCompletedOrders() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCancelledOrder.setLayoutManager(linearLayoutManager);
        // Passing orderList itself rather than a copy lets appended pages appear after
        // notifyDataSetChanged without rebuilding the adapter.
        orderAdapter = new OrderAdapter(getContext(), totalCount, orderList, new OrderListener() {
            @Override
            public void onClickOrder(int position, Order order) {
                if (getContext() != null) {
                    // Only the order's request id is passed on, under the "request_id" extra.
                    startActivity(new Intent(getContext(), OrderDetailsActivity.class).putExtra("request_id", order.getRequestId()));
                }
            }

            @Override
            public void onScrollClick(int position) {
                // position + 1 becomes the next offset, e.g. position 9 sends "10". The reply is
                // appended because the list is no longer empty.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToGetCompletedOrders(String.valueOf(position + 1));
            }

            @Override
            public void onClickDelete(Order order) {
                onShowDialog(order);
            }
        });
        rvCancelledOrder.setAdapter(orderAdapter);

        orderAdapter.notifyDataSetChanged();
    }



    /**
     * Shows a confirmation dialog for deleting the given order. Its body shows the order's delete
     * message when one is present, otherwise whatever text the layout holds.
     */
    private void onShowDialog(Order order) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_cancel);
        tvBody = dialog.findViewById(R.id.tv_body);
        tvTitle = dialog.findViewById(R.id.tv_title);

        tvTitle.setText("Delete");

        if (order != null) {
            if (order.getDeleteMessage() != null) {
                tvBody.setText(order.getDeleteMessage());
            }
        }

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
                // The progress bar is shown before the request is sent and stays until a callback
                // hides it; the dialog closes at once without waiting for the reply.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToCancelRequest(order);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the customer id and request id to the delete endpoint. A true status reloads the list
     * from the first page through refresh, and a false status only hides the progress bar. Non-200
     * replies and network errors show the failure toast.
     */
    private void onApiCallToCancelRequest(Order order) {
        CancelRequest cancelRequest = new CancelRequest();
        cancelRequest.setCustomerId(customer.getCustomerId());
        cancelRequest.setRequestId(order.getRequestId());

        Log.e("REQUEST", new Gson().toJson(cancelRequest));

        JsonApiService service = JsonServiceHandler.getJsonApiService();
        Call<CancelResponse> responseCall = service.onDeleteRequest(cancelRequest);
        responseCall.enqueue(new Callback<CancelResponse>() {
            @Override
            public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {

                if (response.code() == 200) {
                    CancelResponse cancelResponse = response.body();

                    Log.e("CANCEL RESPONSE", new Gson().toJson(cancelResponse));

                    if (cancelResponse.getGeneralResponse().getStatus()) {
                        pbLoad.setVisibility(View.GONE);

                        refresh();
                    } else {
                        pbLoad.setVisibility(View.GONE);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<CancelResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Service Failure. Please try again....", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clearing makes the next response count as a first page, which rebuilds the adapter with
     * fresh data. The adapter shares the list, so it is told of the clearing at once.
     */
    private void refresh() {
        if (orderList != null && !orderList.isEmpty()) {
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
        // Shows the progress bar again and fetches offset "0", which the emptied list turns into a
        // first page.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }
}
