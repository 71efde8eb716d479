/*
 * Runs the home screen: it reads the saved customer from shared preferences as JSON and uses it to
 * switch the toolbar icons and navigation drawer rows between a logged-in and a guest layout.
 * initViews finds the views, wires every clickable view to the single onClick dispatcher, and
 * starts Retrofit calls for the notification count, the device check and, when a network is
 * present, the service list. The services fill a two-column grid, and tapping one either opens
 * MapActivity directly or first asks the server to create an order. Logout and a device mismatch
 * both wipe the saved customer and restart the activity through refresh, while any pause makes the
 * next onResume reload the customer and rebuild the screen.
 */
package com.ixmerix.calltekky.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.BuildConfig;
import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.PlaceSuggestionAdapter;
import com.ixmerix.calltekky.adapter.ServicesAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.ServicesListener;
import com.ixmerix.calltekky.mapmodels.PlaceSuggestion;
import com.ixmerix.calltekky.model.Colors;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.DeviceIdRequest;
import com.ixmerix.calltekky.model.DeviceIdResponse;
import com.ixmerix.calltekky.model.DirectPurchaseRequest;
import com.ixmerix.calltekky.model.LogoutRequest;
import com.ixmerix.calltekky.model.LogoutResponse;
import com.ixmerix.calltekky.model.NotificationCountResponse;
import com.ixmerix.calltekky.model.NotificationDataRequest;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.OrderDetailResponse;
import com.ixmerix.calltekky.model.Services;
import com.ixmerix.calltekky.model.TekkyServiceRequest;
import com.ixmerix.calltekky.model.TekkyServiceResponse;
import com.ixmerix.calltekky.utilities.AppUtils;
import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener: registerListeners points each drawer row, button and
 * icon at onClick, which chooses the action by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener
{
    private DrawerLayout drawerLayout;
    private NavigationView navView;
    private LinearLayout llOrders,llNotifications,llWallet,llShare,llRateUs,llHelp,llLogOut;
    private ImageView ivNav;
    private RecyclerView rvPlace,rvService;
    private LinearLayout llMap,llChat,llTrack,llContactUs,llAboutUs,llTerms,llPrivacy,llWorks,llLogIn;
    private CircularImageView civProfile;
    private TextView tvUserName,tvNotificationCount;
    private EditText etDeliveryLocation,etPickUpLocation;
    private ImageView ivClosePickUp,ivCloseDelivery,ivMarker,ivLocation,ivNotification,ivLogIn;
    private Button btnSelect,btnLogin;
    private Dialog dialogLogOut;
    private Button btnYes,btnNo,btnGo,btnOk;
    private boolean isValid;
    private String address;
    private ProgressBar pbLoad;
    private Marker marker;
    /**
     * These three selection flags and the load flags below are set by the location field clicks in
     * onClick, and onResume puts them back to these starting values.
     */
    private boolean isSelectedDelivery = false;
    private boolean isSelected = true;
    private boolean isSelectedP = true;

    private List<PlaceSuggestion> placeSuggestionList = new ArrayList<>();
    private PlaceSuggestionAdapter placeSuggestionAdapter;

    /**
     * Position the locate button centres the map on; onClick moves the camera only when both it
     * and the map are non-null.
     */
    private LatLng latLng;

    /* MAPS */
    private GoogleMap mMap,gMap;
    private FusedLocationProviderClient mFusedLocationClient;

    private static final int PERMISSION_REQUEST_CODE = 1;

    private String currentLocAddress;
    private String currentLocLatitude;
    private String currentLocLongitude;

    private ServicesAdapter servicesAdapter;

    private FusedLocationProviderClient fusedLocationClient;

    private LocationManager locationManager;
    private Location location;
    /**
     * onCreate stores the newest instance here, so the static field holds whichever HomeActivity
     * was created last.
     */
    public static Activity homeActivityObject;
    float LOCATION_REFRESH_DISTANCE = 1;
    long LOCATION_REFRESH_TIME = 100;

    /**
     * Starts false so the onResume that directly follows onCreate does nothing extra; onPause sets
     * it, and the next onResume clears it and reloads.
     */
    private boolean allowRefresh = false;

    private boolean firstLoad = true;
    private boolean cameraMove = true;
    private boolean firstLoadP = true;

    /**
     * Null means a guest. It is rebuilt from the JSON under "sp_customer", and when nothing is
     * saved the empty default makes Gson return null, so every customer check in this class treats
     * the user as logged out.
     */
    private Customer customer;

    /**
     * Created on each service tap just before logSentTouchEvent, which calls it without a null
     * check, so that order must be kept.
     */
    private AppEventsLogger logger;

    /**
     * Both lists start empty and are replaced by the server's lists in the services callback;
     * colorsList keeps its old value when a reply carries no colors.
     */
    private List<Services> servicesList = new ArrayList<>();
    private List<Colors> colorsList = new ArrayList<>();
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs only after a pause, so a login or logout done on another screen shows up when the
        // user comes back here.
        if (allowRefresh)
        {
            allowRefresh = false;

            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = sharedPreferences.getString("sp_customer", "");
            // Re-read here rather than kept from onCreate, because the saved customer may have
            // been written or removed while this screen was paused.
            customer = gson.fromJson(json, Customer.class);

            // Restores the same values the fields start with, so the rebuilt screen behaves like a
            // fresh start.
            firstLoad = true;
            cameraMove = true;
            firstLoadP = true;
            isSelected = true;
            isSelectedP = true;
            isSelectedDelivery = false;

            // Repeats the whole startup: views are found again, listeners re-registered and all
            // startup network calls sent again.
            initViews();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Marks that the next onResume must reload the customer and rebuild the views.
        if (!allowRefresh){ allowRefresh = true; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Set before initViews so the static reference is ready before any callback can run.
        homeActivityObject = this;

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("sp_customer", "");
        // Gson returns null for the empty default string, so a missing saved customer leaves
        // customer null and initViews shows the guest layout.
        customer = gson.fromJson(json, Customer.class);

        initViews();
    }

    /**
     * Every view must be found before the visibility switch, the header fill and
     * registerListeners, since all three touch these fields. The notification count and device
     * calls are sent even for a guest, with no customer id set, while the service list waits for a
     * network.
     */
    private void initViews()
    {
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);

        llOrders = findViewById(R.id.ll_orders);
        llNotifications = findViewById(R.id.ll_notifications);
        llWallet = findViewById(R.id.ll_wallet);
        llShare = findViewById(R.id.ll_share);
        llRateUs = findViewById(R.id.ll_rate_us);
        llHelp = findViewById(R.id.ll_help);
        llLogOut = findViewById(R.id.ll_log_out);
        ivNav = findViewById(R.id.iv_nav);
        rvPlace = findViewById(R.id.rv_place);
        llMap = findViewById(R.id.ll_map);
        civProfile = findViewById(R.id.civ_profile);
        tvUserName = findViewById(R.id.tv_user_name);
        llChat = findViewById(R.id.ll_chat);
        etDeliveryLocation = findViewById(R.id.et_delivery_location);
        etPickUpLocation = findViewById(R.id.et_pickup_location);
        ivClosePickUp = findViewById(R.id.iv_close_pickup);
        ivCloseDelivery=findViewById(R.id.iv_close_delivery);
        ivMarker=findViewById(R.id.iv_marker);
        btnSelect = findViewById(R.id.btn_select);
        llTrack= findViewById(R.id.ll_track);
        llContactUs = findViewById(R.id.ll_contact_us);
        llAboutUs = findViewById(R.id.ll_about_us);
        llTerms = findViewById(R.id.ll_t_c);
        llPrivacy = findViewById(R.id.ll_privacy);
        llWorks = findViewById(R.id.ll_works);
        ivNotification = findViewById(R.id.iv_notification);
        tvNotificationCount = findViewById(R.id.tv_notification_count);
        ivLocation = findViewById(R.id.iv_location);
        llLogIn = findViewById(R.id.ll_login);
        btnLogin = findViewById(R.id.btn_login);
        pbLoad = findViewById(R.id.pb_load);

        rvService = findViewById(R.id.rv_service);
        ivLogIn = findViewById(R.id.iv_login);

        /* IF USER IS LOGGED-IN THEN HIDE LOGIN OPTION ELSE SHOW LOGIN OPTION */
        if (customer != null)
        {
            // A logged-in user gets the notification icon and its count badge, and the login icon
            // is hidden; a guest gets the reverse.
            ivNotification.setVisibility(View.VISIBLE);
            tvNotificationCount.setVisibility(View.VISIBLE);
            ivLogIn.setVisibility(View.GONE);
        }
        else
        {
            ivLogIn.setVisibility(View.VISIBLE);
            ivNotification.setVisibility(View.GONE);
            tvNotificationCount.setVisibility(View.GONE);
        }

        onSetNavigationHeaderData();

        registerListeners();
        // Both calls are asynchronous; their results arrive later in Retrofit callbacks and update
        // the badge or clear the session.
        onApiCallToGetNotificationCount();
        onApiCallToGetDeviceId();

        if (AppUtils.isNetworkConnected(this))
        {
            // The progress bar shown here is hidden again on every outcome path of the services
            // callback.
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetServices();
        }
        else
        {
            showMsgSnack("No Internet");
        }
    }

    /* SNACK BAR */
    public void showMsgSnack(String message)
    {
        // The snackbar attaches to the screen's content view, which is there even when no view
        // has focus (as in onCreate).
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Sends the fixed category id and, on a true status with a service list, stores the services
     * and colors and rebuilds the grid.
     */
    private void onApiCallToGetServices()
    {
        TekkyServiceRequest request = new TekkyServiceRequest();
        request.setCategoryId("12");

        JsonServiceHandler.getJsonApiService().onGetServices(request).enqueue(new Callback<TekkyServiceResponse>() {
            @Override
            public void onResponse(Call<TekkyServiceResponse> call, Response<TekkyServiceResponse> response)
            {
                // Only HTTP 200 with a general response is handled; any other reply shows the
                // failure text.
                if (response.code() == 200)
                {
                    TekkyServiceResponse tekkyServiceResponse = response.body();
                    if (tekkyServiceResponse != null && tekkyServiceResponse.getGeneralResponse() != null)
                    {
                        // A false status shows the server's own message instead of the generic
                        // failure text.
                        if (tekkyServiceResponse.getGeneralResponse().getStatus())
                        {
                            pbLoad.setVisibility(View.GONE);

                            // With a true status but no result or no list, the grid is left as it
                            // was; the progress bar has already been hidden above.
                            if (tekkyServiceResponse.getTekkyServiceResult() != null && tekkyServiceResponse.getTekkyServiceResult().getServicesList() != null)
                            {
                                servicesList = tekkyServiceResponse.getTekkyServiceResult().getServicesList();

                                // Colors are optional, so a reply without them keeps the earlier
                                // colorsList.
                                if (tekkyServiceResponse.getTekkyServiceResult().getColorsList() != null)
                                {
                                    colorsList = tekkyServiceResponse.getTekkyServiceResult().getColorsList();
                                }

                                onSetUpRecylerViewToShowServices();
                            }
                        }
                        else
                        {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(HomeActivity.this, tekkyServiceResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        pbLoad.setVisibility(View.GONE);
                        Toast.makeText(HomeActivity.this, "Service Failure. Please try again...", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(HomeActivity.this, "Service Failure. Please try again...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TekkyServiceResponse> call, Throwable t)
            {
                // Network or parsing errors land here and show the failure as a snackbar rather
                // than a toast.
                showMsgSnack("Service Failure. Please try again...");
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    /* INITIATE SERVICE ADAPTER TO SHOW ALL AVAILABLE SERVICES IN HOME PAGE. */
    private void onSetUpRecylerViewToShowServices()
    {
        // A new two-column grid and adapter are built on each call from the current servicesList,
        // so a repeated load replaces the whole grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rvService.setLayoutManager(gridLayoutManager);
        // Each tap first logs an analytics event, then picks a path from the service's
        // direct-purchase flag.
        servicesAdapter = new ServicesAdapter(this, servicesList, new ServicesListener() {
            @Override
            public void onClickItem(int position, Services services)
            {
                /* LOG TOUCH EVENT */
                logger = AppEventsLogger.newLogger(HomeActivity.this);
                logSentTouchEvent(services);

                // Only the string "1", in any case, means direct purchase. Example: "1" for a
                // guest opens LoginActivity and nothing else; "1" for a logged-in user shows the
                // progress bar and requests an order; "0" or any other value opens MapActivity at
                // once.
                if(services.getIsDirectPurchase().equalsIgnoreCase("1"))
                {
                    if (customer == null)
                    {
                        startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                    }
                    else
                    {
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallToGetRequest(services);
                    }
                }
                else
                {
                    Bundle extras = new Bundle();
                    // The service goes in as a Serializable with direct_purchase "0", so
                    // MapActivity receives no order for this path.
                    extras.putSerializable("services",services);
                    extras.putString("direct_purchase","0");

                    // The color list is added as its own extra, next to the bundle.
                    startActivity(new Intent(HomeActivity.this, MapActivity.class)
                            .putExtras(extras)
                            .putExtra("color_list", (Serializable) colorsList));
                }
            }
        });
         
        rvService.setAdapter(servicesAdapter);
        // Tells the new adapter to draw the list it was just given.
        servicesAdapter.notifyDataSetChanged();
    }


    /**
     * Sends a direct purchase request for the tapped service and, on success, opens MapActivity
     * with the returned order; the caller has already shown the progress bar.
     */
    private void onApiCallToGetRequest(Services services)
    {
        DirectPurchaseRequest directPurchaseRequest = getDirectPurchaseRequestDetails(services);

        JsonServiceHandler.getJsonApiService().onGetRequest(directPurchaseRequest).enqueue(new Callback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response)
            {
                // Replies other than HTTP 200 are not handled here, and the progress bar is not
                // hidden on that path.
                if (response.code() == 200)
                {
                    OrderDetailResponse orderDetailResponse = response.body();
                    if (orderDetailResponse.getGeneralResponse() != null)
                    {
                        if (orderDetailResponse.getGeneralResponse().getStatus())
                        {
                            // With a true status but no order in the result, no screen is opened and
                            // the failure text is shown.
                            if (orderDetailResponse.getOrderDetailResult() != null && orderDetailResponse.getOrderDetailResult().getOrder() != null)
                            {
                                Order order = orderDetailResponse.getOrderDetailResult().getOrder();

                                // Writes the received order as JSON to the log at error level.
                                Log.e("ORDER INITAL", new Gson().toJson(order));

                                pbLoad.setVisibility(View.GONE);
                                Bundle extras = new Bundle();
                                extras.putSerializable("services", services);
                                // Unlike the map-only path, direct_purchase is "1" here and the
                                // order is sent along as a Serializable.
                                extras.putString("direct_purchase", "1");
                                extras.putSerializable("order", order);

                                startActivity(new Intent(HomeActivity.this, MapActivity.class)
                                        .putExtras(extras)
                                        .putExtra("color_list", (Serializable) colorsList));
                            }
                            else
                            {
                                // Calls this callback's own onFailure with a null throwable, so a
                                // missing order gets the same hidden progress bar and failure
                                // toast as a network error.
                                onFailure(call, null);
                            }
                        }
                        else
                        {
                            // A false status shows the server's message and opens no screen.
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(HomeActivity.this, orderDetailResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(HomeActivity.this, "Service Failure. Please try again...", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /* REQUEST DETAILS */
    private DirectPurchaseRequest getDirectPurchaseRequestDetails(Services services)
    {
        // The customer id and service id are set only when those objects are present; the category
        // id is the same fixed string used for the service list request.
        DirectPurchaseRequest directPurchaseRequest = new DirectPurchaseRequest();
        if (customer != null){ directPurchaseRequest.setCustomerId(customer.getCustomerId()); }
        if (services != null){ directPurchaseRequest.setServiceId(services.getServiceId()); }
        directPurchaseRequest.setCategoryId("12");

        return directPurchaseRequest;
    }

    /* LOG EVENT */
    private void logSentTouchEvent(Services services)
    {
        /* LOG EVENT FOR FACEBOOK ANALYTICS */
        if (services != null && services.getServiceName() != null)
        {
            // The event name is the service name plus " Chosen", so a service named "Repair" is
            // logged as "Repair Chosen"; services without a name log nothing.
            logger.logEvent(services.getServiceName() + " Chosen");
        }
    }

    /* REGISTER LISTENERS */
    private void registerListeners()
    {
        // Must run after initViews has found the views; every view here routes to onClick, so a
        // new clickable view also needs a case there.
        llOrders.setOnClickListener(this);
        llNotifications.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRateUs.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llLogOut.setOnClickListener(this);
        ivNav.setOnClickListener(this);
        llChat.setOnClickListener(this);
        etDeliveryLocation.setOnClickListener(this);
        etPickUpLocation.setOnClickListener(this);
        ivClosePickUp.setOnClickListener(this);
        ivCloseDelivery.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        llTrack.setOnClickListener(this);
        llContactUs.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llTerms.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llWorks.setOnClickListener(this);
        ivNotification.setOnClickListener(this);
        civProfile.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        llLogIn.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivLogIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Ids with no case here are ignored.
        switch (view.getId())
        {
            case R.id.iv_login:
                startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                break;

            case R.id.btn_login:
                // The drawer's login button also closes the drawer, while the toolbar login icon
                // only opens LoginActivity.
                startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.et_delivery_location:
                // Marks the delivery field as the active one and turns off cameraMove, while the
                // pickup field's flag is left as it is.
                etDeliveryLocation.setCursorVisible(true);
                isSelectedDelivery = true;
                etDeliveryLocation.setSelectAllOnFocus(true);
                isSelected = true;
                cameraMove = false;
                break;

            case R.id.et_pickup_location:
                // Tapping pickup clears its text and brings back the map, marker and locate button
                // while hiding the suggestion list.
                etPickUpLocation.setText("");
                llMap.setVisibility(View.VISIBLE);
                rvPlace.setVisibility(View.GONE);
                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                etPickUpLocation.setSelectAllOnFocus(true);
                etPickUpLocation.setCursorVisible(true);
                isSelectedDelivery = false;
                isSelectedP = true;
                cameraMove = false;
                break;

            case R.id.iv_close_delivery:
                // Both clear buttons empty their field and show the map again; they differ only in
                // which field the isSelectedDelivery flag points to.
                isSelectedDelivery = true;
                etDeliveryLocation.setText("");
                rvPlace.setVisibility(View.GONE);
                llMap.setVisibility(View.VISIBLE);
                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_close_pickup:
                isSelectedDelivery = false;
                etPickUpLocation.setText("");
                rvPlace.setVisibility(View.GONE);
                llMap.setVisibility(View.VISIBLE);
                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_location:
                if (mMap != null && latLng != null)
                {
                     // Zoom level 17 puts the camera close in on the stored position.
                     mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }
                break;

            case R.id.btn_select:
                // A non-empty pickup text is required; it is passed on unchanged as
                // "pickup_address".
                if (etPickUpLocation.getText().toString().isEmpty()) {
                    Toast.makeText(HomeActivity.this, "Enter Pickup Location...", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(HomeActivity.this, ChooseServiceActivity.class)
                            .putExtra("pickup_address", etPickUpLocation.getText().toString()));
                }
                break;

            case R.id.civ_profile:
                startActivity(new Intent(HomeActivity.this,ProfileActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.iv_nav:
            {
                // If the drawer on the END side is open it is closed; otherwise the START drawer
                // is opened.
                if (drawerLayout.isDrawerOpen(GravityCompat.END))
                {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                else
                {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
            break;

            case R.id.ll_orders:
                // Each drawer row opens its screen and then closes the START drawer.
                startActivity(new Intent(this,OrdersActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_notifications:
                startActivity(new Intent(this,NotificationActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_wallet:
                startActivity(new Intent(HomeActivity.this,WalletActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_share:
                drawerLayout.closeDrawer(GravityCompat.START);
                onSetUpShare();
                break;

            case R.id.ll_rate_us:
                drawerLayout.closeDrawer(GravityCompat.START);
                onSetUpRateUs();
                break;

            case R.id.ll_help:
                // The help row only closes the drawer.
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id. ll_log_out:
                // Logging out needs confirmation: this opens the dialog, and the request is sent
                // only from its Yes button.
                showDialogForLogOut();
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.iv_notification:
                startActivity(new Intent(this,NotificationActivity.class));
                break;

            case R.id.ll_track:
                startActivity(new Intent(this,TrackPakageActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_contact_us:
                Intent intent = new Intent(HomeActivity.this, ContactUsActivity.class);
                // An empty request_id is passed when the contact screen is opened from the drawer.
                intent.putExtra("request_id","");
                startActivity(intent);
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_about_us:
                // AboutUsActivity serves four drawer rows, told apart by nav_type: "1" for
                // ll_about_us, "2" for ll_t_c, "3" for ll_privacy and "4" for ll_works.
                startActivity(new Intent(this,AboutUsActivity.class)
                        .putExtra("nav_type", "1"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_t_c:
                startActivity(new Intent(this,AboutUsActivity.class)
                        .putExtra("nav_type", "2"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_privacy:
                startActivity(new Intent(this,AboutUsActivity.class)
                        .putExtra("nav_type", "3"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_works:
                startActivity(new Intent(this,AboutUsActivity.class)
                        .putExtra("nav_type", "4"));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.ll_chat:
                startActivity(new Intent(HomeActivity.this, ConnectionListActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }
    }


    /* SET DATA IN NAVIGATION HEADER */
    private void onSetNavigationHeaderData()
    {
        // Logged-in users see orders, chat, logout, name and photo; guests see only the login row.
        if (customer != null)
        {
            llOrders.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.VISIBLE);
            llLogOut.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.VISIBLE);
            civProfile.setVisibility(View.VISIBLE);
            llLogIn.setVisibility(View.GONE);

            if (customer.getFirstName() != null && customer.getLastName() != null)
            {
                // The names are joined with no separator, so "Ann" and "Lee" show as "AnnLee"; if
                // either part is null, the name text is left unchanged.
                tvUserName.setText(customer.getFirstName()+ customer.getLastName());
            }

            if (customer.getProfileImg() != null)
            {
                // Glide loads the image in the background and sets it into the circular view when
                // it arrives.
                Glide.with(this).load(customer.getProfileImg()).into(civProfile);
            }
        } else
        {
            llLogIn.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            civProfile.setVisibility(View.GONE);
            llOrders.setVisibility(View.GONE);
            llChat.setVisibility(View.GONE);
            llLogOut.setVisibility(View.GONE);
        }
    }


    /* ---------------------------------------------api call to get deviceId------------------------------------------- */
    private void onApiCallToGetDeviceId()
    {
        // Asks the server which device token it holds for this customer; a guest sends the request
        // without a customer id.
        DeviceIdRequest request = new DeviceIdRequest();
        if (customer != null){ request.setCustomerId(customer.getCustomerId()); }
        JsonServiceHandler.getJsonApiService().onGetDeviceId(request).enqueue(new Callback<DeviceIdResponse>() {
            @Override
            public void onResponse(Call<DeviceIdResponse> call, Response<DeviceIdResponse> response)
            {
                if (response.code() == 200)
                {
                    DeviceIdResponse deviceIdResponse = response.body();
                    if (deviceIdResponse != null && deviceIdResponse.getGeneralResponse().getStatus() && deviceIdResponse.getDeviceIdResult() != null && deviceIdResponse.getDeviceIdResult().getDeviceId() != null)
                    {
                        SharedPreferences sharedPreferences = getSharedPreferences("sp_device_token", Context.MODE_PRIVATE);
                        // The locally stored token is compared case-insensitively, so a saved
                        // "abc" against a server "ABC" counts as the same device. A null local
                        // token means none was saved, and then nothing happens.
                        String value = sharedPreferences.getString("device_token", null);

                        /* LOGGED IN ON ANOTHER DEVICE: CLEAR THE LOCAL SESSION */
                        if (value != null && !value.equalsIgnoreCase(deviceIdResponse.getDeviceIdResult().getDeviceId()))
                        {
                            Toast.makeText(HomeActivity.this, deviceIdResponse.getGeneralResponse().getMessage(), Toast.LENGTH_LONG).show();
                            SharedPreferences customerPreferences = getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
                            // remove followed by clear empties the whole customer file, and commit
                            // writes it at once, so the restarted activity reads no customer.
                            customerPreferences.edit().remove("sp_customer").clear().commit();
                            refresh();
                        }
                    }
                }
            }

            // A failed device check is ignored, and the session stays as it is.
            @Override
            public void onFailure(Call<DeviceIdResponse> call, Throwable t) {

            }
        });
    }

    /* ------------------------------------------msg-------------------------------------------------- */
    public void showMsgSnackRed(String message)
    {
        // Shows nothing when no view has focus, because the snackbar is anchored on the focused
        // view; otherwise the bar gets a dark red background.
        if (getCurrentFocus() != null)
        {
            Snackbar snackbar = Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_SHORT);
            if (snackbar.getView() != null) {
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorDarkRed));
            }
            snackbar.show();
        }
    }

    /* ---------------------------------------------api call to get notification count-------------------------- */
    private void onApiCallToGetNotificationCount()
    {
        // A guest sends the request without a customer id.
        NotificationDataRequest request = new NotificationDataRequest();
        if (customer != null ){ request.setCustomerId(customer.getCustomerId()); }

        JsonServiceHandler.getJsonApiService().onGetNotificationCount(request).enqueue(new Callback<NotificationCountResponse>() {
            @Override
            public void onResponse(Call<NotificationCountResponse> call, Response<NotificationCountResponse> response)
            {
                if (response.code() == 200)
                {
                    NotificationCountResponse notificationCountResponse = response.body();
                    if (notificationCountResponse != null && notificationCountResponse.getGeneralResponse().getStatus())
                    {
                        if (notificationCountResponse.getNotificationCountResult() != null && notificationCountResponse.getNotificationCountResult().getNotificationCount() != null)
                        {
                            // The count string from the server is shown as it is in the badge.
                            tvNotificationCount.setText(notificationCountResponse.getNotificationCountResult().getNotificationCount());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationCountResponse> call, Throwable t)
            {

            }
        });
    }

    /* -----------------------------dialog to log out ---------------------------------------------------------*/
    private void showDialogForLogOut()
    {
        // A new dialog is built on each logout tap and kept in a field so the logout callback can
        // dismiss it after success.
        dialogLogOut = new Dialog(HomeActivity.this);
        dialogLogOut.setContentView(R.layout.dialog_log_out);
        // Stretches the dialog to full screen width while its height follows its content.
        dialogLogOut.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        btnYes = dialogLogOut.findViewById(R.id.btn_yes);
        btnNo = dialogLogOut.findViewById(R.id.btn_no);
        dialogLogOut.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open while the request runs; only a successful logout dismisses
                // it.
                onApiCallToLogOut();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLogOut.dismiss();
            }
        });
    }

    private void onApiCallToLogOut()
    {
        LogoutRequest request = new LogoutRequest();
        if (customer != null){ request.setCustomerId(customer.getCustomerId()); }

        JsonServiceHandler.getJsonApiService().onLogOut(request).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response)
            {
                if (response.code() == 200)
                {
                    LogoutResponse logoutResponse = response.body();
                    if (logoutResponse != null)
                    {
                        // On success the saved customer is wiped before refresh, so the restarted
                        // screen comes up in the guest layout.
                        if (logoutResponse.getGeneralResponse().getStatus())
                        {
                            SharedPreferences customerPreferences = getSharedPreferences("shared_pref_customer", Context.MODE_PRIVATE);
                            customerPreferences.edit().remove("sp_customer").clear().commit();

                            refresh();

                            dialogLogOut.dismiss();
                        }
                        else
                        {
                            // A refused logout shows the server's message and leaves the dialog
                            // open.
                            Toast.makeText(HomeActivity.this, logoutResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {

            }
        });
    }

    /* REFRESH ACTIVITY */
    public void refresh()
    {
        // Restarts this screen with its original intent: finish then start gives a new instance
        // whose onCreate reads the preferences again. The zero transitions and the no-animation
        // flag stop the restart from being animated.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void onSetUpRateUs()
    {
        // Opens the store listing for this package; ActivityNotFoundException is thrown when no
        // app can handle the market URI, and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void onSetUpShare()
    {
        try {
            // Builds a plain-text share message with the store address for this application id and
            // lets the user pick the target app from a chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "CALL TEKKY");
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID + "\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes the drawer (on the START side) if it is open, and otherwise does the
        // default back action.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }
}
