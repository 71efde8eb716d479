/*
 * Shows a single order and the actions allowed on it. onCreate reads the stored customer and the
 * request id; initViews then hides the cancel and rate buttons and, when online, loads the order.
 * The loaded Order is kept in a field, and onPopulateData turns it into texts, a horizontal image
 * list and button visibility that depends on the status. Cancelling goes through a confirmation
 * dialog and then the cancel call, whose success loads the order again so the texts and buttons
 * show the new status. Rating hands the Order to RatingActivity, and reporting hands the request
 * id to ContactUsActivity.
 */
package com.ixmerix.calltekky.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.RequestImageAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.model.CancelRequest;
import com.ixmerix.calltekky.model.CancelResponse;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.OrderDetailRequest;
import com.ixmerix.calltekky.model.OrderDetailResponse;
import com.ixmerix.calltekky.model.RequestImage;
import com.ixmerix.calltekky.utilities.AppUtils;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one order, loaded by the "request_id" extra. The order can be cancelled while it is not
 * completed, its carrier rated once it is completed, and a problem reported for it.
 */
public class OrderDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    // References
    private ImageView ivBack;
    private TextView tvTitle, tvRequestNumber, tvStatus, tvService, tvPickup, tvTime, tvPrice, tvCarrier;
    private RecyclerView rvImages;
    private Button btnCancel, btnRate, btnReport;
    private ProgressBar pbLoad;
    private Customer customer;
    /**
     * Null until the first successful load; it is set only in the details callback and read by
     * onPopulateData and the rate button.
     */
    private Order order;
    private RequestImageAdapter requestImageAdapter;
    /**
     * The same list instance is handed to each new adapter, so it is cleared and refilled rather
     * than replaced.
     */
    private List<RequestImage> requestImageList = new ArrayList<>();

    // Variables
    private String requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        // The customer may be null; each request below sets the customer id only when it is not.
        customer = new Gson().fromJson(preferences.getString("sp_customer", ""), Customer.class);
        // Without the extra, requestId stays null, and the details and cancel requests are then
        // sent without a request id.
        if (getIntent().getStringExtra("request_id") != null) {
            requestId = getIntent().getStringExtra("request_id");
        }
        initViews();
    }

    // Initializes the views
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvRequestNumber = findViewById(R.id.tv_request_number);
        tvStatus = findViewById(R.id.tv_status);
        tvService = findViewById(R.id.tv_service);
        tvPickup = findViewById(R.id.tv_pickup);
        tvTime = findViewById(R.id.tv_time);
        tvPrice = findViewById(R.id.tv_price);
        tvCarrier = findViewById(R.id.tv_carrier);
        rvImages = findViewById(R.id.rv_images);
        btnCancel = findViewById(R.id.btn_cancel);
        btnRate = findViewById(R.id.btn_rate);
        btnReport = findViewById(R.id.btn_report);
        pbLoad = findViewById(R.id.pb_load);

        tvTitle.setText("Order Details");
        // The actions show only once the order is loaded and its status is known.
        btnCancel.setVisibility(View.GONE);
        btnRate.setVisibility(View.GONE);

        registerListener();

        // When offline, only a toast shows: no load starts, no order fields are filled, and the
        // cancel and rate buttons stay hidden.
        if (AppUtils.isNetworkConnected(this)) {
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetOrderDetails();
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnRate.setOnClickListener(this);
        btnReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                onShowCancelDialog();
                break;
            case R.id.btn_rate:
                Bundle bundle = new Bundle();
                // order is set at this point because btnRate only becomes visible from
                // onPopulateData, which runs after a load has stored the order.
                bundle.putSerializable("order", order);
                startActivity(new Intent(OrderDetailsActivity.this, RatingActivity.class).putExtras(bundle));
                break;
            case R.id.btn_report:
                Intent intent = new Intent(OrderDetailsActivity.this, ContactUsActivity.class);
                // The report screen gets the id from the intent extra, not from the loaded order,
                // so it works even before the load finishes.
                intent.putExtra("request_id", requestId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the order of requestId for the stored customer.
     */
    private void onApiCallToGetOrderDetails() {
        OrderDetailRequest request = new OrderDetailRequest();
        if (customer != null) {
            request.setCustomerId(customer.getCustomerId());
        }
        request.setRequestId(requestId);
        // Runs on start and again after a successful cancel; each run replaces order and fills the
        // whole screen again.
        JsonServiceHandler.getJsonApiService().onGetOrderDetails(request).enqueue(new Callback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                if (response.code() == 200) {
                    OrderDetailResponse orderDetailResponse = response.body();
                    if (orderDetailResponse != null && orderDetailResponse.getGeneralResponse() != null) {
                        // The progress bar is hidden once a body with a general response arrives,
                        // whatever its status.
                        pbLoad.setVisibility(View.GONE);
                        if (orderDetailResponse.getGeneralResponse().getStatus()) {
                            // A true status that carries no order leaves the screen as it was.
                            if (orderDetailResponse.getOrderDetailResult() != null && orderDetailResponse.getOrderDetailResult().getOrder() != null) {
                                order = orderDetailResponse.getOrderDetailResult().getOrder();
                                onPopulateData();
                            }
                        } else {
                            Toast.makeText(OrderDetailsActivity.this, orderDetailResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(OrderDetailsActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onPopulateData() {
        // A missing field leaves its TextView with the text it already had, so after a reload an
        // earlier value stays if the new order lacks it.
        if (order.getRequestNumber() != null) {
            tvRequestNumber.setText("Request Number : " + order.getRequestNumber());
        }
        // The status line is always written; a null status gives "Status : " with nothing after
        // it.
        tvStatus.setText("Status : " + onGetStatusText(order.getOrderStatus()));
        if (order.getServiceName() != null) {
            tvService.setText("Service : " + order.getServiceName());
        }
        if (order.getPickupAddress() != null) {
            tvPickup.setText("Pickup : " + order.getPickupAddress());
        }
        if (order.getTimestamp() != null) {
            tvTime.setText("Time : " + onFormatDate(order.getTimestamp()));
        }
        // The price shows only when both the amount and the currency code are present.
        if (order.getPrice() != null && order.getCurrencyCode() != null) {
            tvPrice.setText("Price : " + order.getCurrencyCode() + " " + order.getPrice());
        }
        // An empty name counts as missing, so "" shows "Carrier : Not assigned".
        if (order.getCarrierName() != null && !order.getCarrierName().isEmpty()) {
            tvCarrier.setText("Carrier : " + order.getCarrierName());
        } else {
            tvCarrier.setText("Carrier : Not assigned");
        }

        // Clearing first keeps a reload after a cancel from listing each image twice.
        requestImageList.clear();
        if (order.getRequestImageList() != null) {
            requestImageList.addAll(order.getRequestImageList());
        }
        onSetUpRecyclerView();

        // "0" ongoing and "1" scheduled can still be cancelled; "2" completed can be rated when a
        // carrier did the job.
        if ("0".equals(order.getOrderStatus()) || "1".equals(order.getOrderStatus())) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        // Completed alone is not enough: status "2" with a carrierId that is null or "" keeps the
        // rate button hidden.
        if ("2".equals(order.getOrderStatus()) && order.getCarrierId() != null && !order.getCarrierId().isEmpty()) {
            btnRate.setVisibility(View.VISIBLE);
        } else {
            btnRate.setVisibility(View.GONE);
        }
    }

    private void onSetUpRecyclerView() {
        // A fresh layout manager and adapter are built on every call, so each reload binds the
        // view again to the refilled list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvImages.setLayoutManager(layoutManager);
        requestImageAdapter = new RequestImageAdapter(this, requestImageList);
        rvImages.setAdapter(requestImageAdapter);
        requestImageAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the codes "0" to "3" into words; any other code is shown as it came, so "7" stays "7",
     * and null becomes an empty string.
     */
    private String onGetStatusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "0":
                return "Ongoing";
            case "1":
                return "Scheduled";
            case "2":
                return "Completed";
            case "3":
                return "Cancelled";
            default:
                return status;
        }
    }

    /**
     * Formats "yyyy-MM-dd HH:mm:ss"; a value in another format is shown as it came.
     */
    private String onFormatDate(String timeStamp) {
        // Both formats use the device's default locale, so day and month names follow the device
        // language.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateToFormat = timeStamp;
        try {
            Date date = originalFormat.parse(timeStamp);
            // The output has the short weekday, the day of the month, the short month name, the
            // year and the 24-hour time.
            SimpleDateFormat format = new SimpleDateFormat("E dd, MMM yyyy HH:mm");
            dateToFormat = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToFormat;
    }

    /**
     * Confirms the cancel in dialog_cancel.
     */
    private void onShowCancelDialog() {
        // Yes and No both close the dialog; only Yes starts the cancel call.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_cancel);
        TextView tvDialogTitle = dialog.findViewById(R.id.tv_title);
        tvDialogTitle.setText("Cancel");
        TextView tvBody = dialog.findViewById(R.id.tv_body);
        tvBody.setText("Do you want to cancel this order?");
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        Button btnNo = dialog.findViewById(R.id.btn_no);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar shown here stays up through the cancel and the reload after it;
                // it is hidden by a cancel failure path or by the reload's callback.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToCancelRequest();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Cancels the order; on success the order is loaded again, so its new status shows.
     */
    private void onApiCallToCancelRequest() {
        CancelRequest cancelRequest = new CancelRequest();
        if (customer != null) {
            cancelRequest.setCustomerId(customer.getCustomerId());
        }
        cancelRequest.setRequestId(requestId);
        JsonServiceHandler.getJsonApiService().onCancelRequest(cancelRequest).enqueue(new Callback<CancelResponse>() {
            @Override
            public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {
                if (response.code() == 200) {
                    CancelResponse cancelResponse = response.body();
                    if (cancelResponse != null && cancelResponse.getGeneralResponse() != null) {
                        if (cancelResponse.getGeneralResponse().getStatus()) {
                            Toast.makeText(OrderDetailsActivity.this, cancelResponse.getGeneralResponse().getMessage() != null
                                    ? cancelResponse.getGeneralResponse().getMessage() : "Cancelled Successfully", Toast.LENGTH_SHORT).show();
                            // The progress bar is left visible because the reload uses it; the
                            // toast and the reload start together.
                            onApiCallToGetOrderDetails();
                        } else {
                            // After a refused cancel the order is not loaded again, so the screen
                            // keeps its last state.
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(OrderDetailsActivity.this, cancelResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CancelResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(OrderDetailsActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
