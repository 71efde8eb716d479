package com.ixmerix.calltekky.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.PlaceSuggestionAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.PlaceSuggestionListener;
import com.ixmerix.calltekky.mapapi.MapJsonServiceHandler;
import com.ixmerix.calltekky.mapmodels.MapPlacesResponse;
import com.ixmerix.calltekky.mapmodels.PlaceSuggestion;
import com.ixmerix.calltekky.model.Colors;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.DeviceIdRequest;
import com.ixmerix.calltekky.model.DeviceIdResponse;
import com.ixmerix.calltekky.model.LogoutRequest;
import com.ixmerix.calltekky.model.LogoutResponse;
import com.ixmerix.calltekky.model.NotificationCountResponse;
import com.ixmerix.calltekky.model.NotificationDataRequest;
import com.ixmerix.calltekky.model.Order;
import com.ixmerix.calltekky.model.Services;
import com.ixmerix.calltekky.utilities.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Parsed from shared preferences in onCreate; null stands for a guest, for whom the drawer
     * shows the login entry and requests are sent without a customer id.
     */
    private Customer customer;
    float LOCATION_REFRESH_DISTANCE = 1;
    long LOCATION_REFRESH_TIME = 100;
    /**
     * Holds the instance created last, assigned in onCreate.
     */
    public static Activity mapActivityObject;
    private LinearLayout llOrders, llNotifications, llWallet, llShare, llRateUs, llHelp, llLogOut, llMap, llChat, llTrack,
            llLogIn, llContactUs, llAboutUs, llTerms, llPrivacy, llWorks;
    private DrawerLayout drawerLayout;
    private NavigationView navView;
    private ImageView ivNav, ivClosePickUp, ivCloseDelivery, ivMarker, ivNotification, ivLocation, ivBack;
    private RecyclerView rvPlace;
    private CircularImageView civProfile;
    /**
     * address is the last reverse-geocoded map center; currentLocAddress is the address of the
     * latest device fix, used to refill an emptied pickup field; the two coordinates of that fix
     * are kept as strings.
     */
    private String address, currentLocAddress, currentLocLatitude, currentLocLongitude;
    private TextView tvUserName, tvNotificationCount, tvTitle, tvContent;
    private EditText etDeliveryLocation, etPickUpLocation;
    /**
     * isSelectedDelivery tells which field is active (true for delivery). isSelected and
     * isSelectedP gate suggestions and camera-idle writes for delivery and pickup. firstLoad and
     * firstLoadP make the first idle after a suggestion pick leave the picked text alone.
     * cameraMove is set by each camera idle so that the resulting setText does not open
     * suggestions, and it is cleared when the user taps a field.
     */
    private boolean isSelectedDelivery = false, isValid, isSelected = true,isSelectedP=true, firstLoad = true, cameraMove = true,firstLoadP = true;
    private Button btnSelect,btnLogin,btnGo,btnYes,btnNo,btnOk;
    /**
     * Latest device fix, null until the first location result; onMapReady, the recenter button and
     * onRestart all read it.
     */
    private LatLng latLng;
    private Marker marker;
    private Dialog dialogLogOut;
    private List<PlaceSuggestion> placeSuggestionList = new ArrayList<>();
    private PlaceSuggestionAdapter placeSuggestionAdapter;
    private boolean allowRefresh = false;
    /**
     * Assigned in onMapReady and null before that, so each camera move through it is guarded or
     * comes from a callback that runs after the map exists.
     */
    private GoogleMap mMap;

    private GoogleMap gMap;
    /**
     * Delivers updates to mLocationCallback; created in initViews before any request, and the
     * updates are removed in onDestroy.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationManager locationManager;
    private Location location;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Passed on unchanged to whichever screen the select button opens.
     */
    private Services services;
    /**
     * Stays "0" when there are no extras or no direct_purchase among them.
     */
    private String directPurcahse = "0";
    /**
     * Used only on the direct purchase path, where the pickup address, coordinates and region
     * fields are set on it before it goes to the payment screen.
     */
    private Order order;
    /**
     * Replaced in onCreate by the color_list extra, which is null when that extra is absent, and
     * forwarded as is to the cargo screen.
     */
    private List<Colors> colorsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Points the static reference at this instance before any view work starts.
        mapActivityObject = this;

        SharedPreferences prefsSettings = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        // The customer JSON saved under sp_customer becomes the session; when nothing is stored
        // the screen runs as a guest.
        customer = new Gson().fromJson(prefsSettings.getString("sp_customer", ""), Customer.class);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            services = (Services) bundle.getSerializable("services");
            // A bundle without direct_purchase keeps "0", which later sends the select button to
            // the cargo screen.
            directPurcahse = bundle.getString("direct_purchase", "0");
            order = (Order) bundle.getSerializable("order");
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Read from the same intent as the bundle above, through the intent's own extras
            // accessor.
            colorsList = (List<Colors>) intent.getSerializableExtra("color_list");
        }
        // Every view lookup and listener registration happens here, after the extras are read,
        // because the select button and the drawer depend on them.
        initViews();
    }

    /**
     * initViews method initiates all the UI widgets
     */
    private void initViews() {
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
        ivCloseDelivery = findViewById(R.id.iv_close_delivery);
        ivMarker = findViewById(R.id.iv_marker);
        btnSelect = findViewById(R.id.btn_select);
        llTrack = findViewById(R.id.ll_track);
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
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        // Both requests run in the background; their callbacks update the badge or restart the
        // screen whenever they return, independent of the map.
        onApiCallToGetNotificationCount();
        onApiCallToGetDeviceId();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, so a location fix may arrive before the map exists; the callback
        // and onMapReady each cover that order.
        mapFragment.getMapAsync(this);
        // Must be created before initLocationServices runs below and before onDestroy removes
        // updates from it.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Location updates are started here when location and network are both on. Otherwise the
        // user is sent to settings instead, and onRestart starts them on the way back.
        if (!AppUtils.isLocationEnabled(MapActivity.this)) {
            showLocationSettings(1);

        } else {


            if (AppUtils.isNetworkConnected(this)) {

                initLocationServices();

            } else {

                showLocationSettings(2);
            }

        }
        // Drawer content, watchers, click routing and touch handling are set up whether or not
        // location updates were started.
        onSetNavigationHeaderData();
        onTextChangeListeners();
        registerListeners();
        onEdittextTouch();
    }

    /**
     * Starts fused location updates when at least one location permission is held; otherwise it
     * asks for both, and onRequestPermissionsResult starts the updates once the user grants either
     * one.
     */
    private void initLocationServices() {

        // Permission is requested only when neither fine nor coarse location is granted; holding
        // one of them is enough to continue.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

                && ActivityCompat.checkSelfPermission(this, Manifest.permission.

                ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermission();

        } else {

            LocationRequest locationRequest = LocationRequest.create();
            // Uses the default request settings. Callbacks arrive on the calling thread's looper,
            // which is the main thread here because this runs from onCreate or onRestart.
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * Shows a non-cancelable prompt for a location problem: issue 1 means device location is off
     * and opens the location settings, issue 2 means no network and opens the Wi-Fi settings. Any
     * other value shows the layout's default text and the button only dismisses.
     */
    private void showLocationSettings(final int locationIssue) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_device_location_access);
        // Touching outside does not close the dialog; its button opens settings first.
        dialog.setCanceledOnTouchOutside(false);
        btnGo = dialog.findViewById(R.id.btn_go);
        tvContent = dialog.findViewById(R.id.tv_content);
        // The same number selects both the message here and the settings screen in the click
        // handler below.
        if (locationIssue == 1) {

            tvContent.setText("Your Device Location is OFF.Go To Settings,Turn it ON");

        } else if (locationIssue == 2) {

            tvContent.setText("Turn on Internet");
        }
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationIssue == 1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else if (locationIssue == 2) {

                    Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(myIntent);

                }
                // The dialog closes after the settings screen starts; onRestart picks up from
                // there when the user returns.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks that this device is still the one registered for the customer: the server's device id
     * is compared, ignoring case, with the token saved locally under sp_device_token. When a local
     * token exists and differs, the server message is shown, the stored customer is erased and the
     * screen restarts as a guest. A missing local token, a non-200 reply or a network failure
     * leaves the session as it is.
     */
    private void onApiCallToGetDeviceId() {
        DeviceIdRequest deviceIdRequest = new DeviceIdRequest();
        if (customer != null) {
            deviceIdRequest.setCustomerId(customer.getCustomerId());
        }
        JsonServiceHandler.getJsonApiService().onGetDeviceId(deviceIdRequest).enqueue(new Callback<DeviceIdResponse>() {
            @Override
            public void onResponse(Call<DeviceIdResponse> call, Response<DeviceIdResponse> response) {
                if (response.code() == 200) {
                    DeviceIdResponse deviceIdResponse = response.body();
                    if (deviceIdResponse != null) {
                        if (deviceIdResponse.getGeneralResponse().getStatus()) {
                            if (deviceIdResponse.getDeviceIdResult() != null) {
                                if (deviceIdResponse.getDeviceIdResult().getDeviceId() != null) {
                                    SharedPreferences pref = getSharedPreferences("sp_device_token", MODE_PRIVATE);
                                    String deviceID = pref.getString("device_token", null);
                                    // With no locally saved token there is nothing to compare, so
                                    // the session is kept.
                                    if (deviceID != null) {
                                        if (!deviceID.equalsIgnoreCase(deviceIdResponse.getDeviceIdResult().getDeviceId())) {
                                            Toast.makeText(MapActivity.this, deviceIdResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                            SharedPreferences.Editor editor = getSharedPreferences("shared_pref_customer", MODE_PRIVATE).edit();
                                            // clear() empties the whole shared_pref_customer file,
                                            // not only sp_customer; commit writes synchronously,
                                            // so the restarted screen reads the cleared file in
                                            // its onCreate.
                                            editor.remove("sp_customer").clear().commit();
                                            refresh();

                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceIdResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fills the notification badge from the server. Only a 200 reply whose status is true and
     * whose count is present changes the badge; every other reply and any network failure leave
     * the text from the layout.
     */
    private void onApiCallToGetNotificationCount() {
        NotificationDataRequest notificationDataRequest = new NotificationDataRequest();
        if (customer != null) {
            notificationDataRequest.setCustomerId(customer.getCustomerId());
        }
        JsonServiceHandler.getJsonApiService().onGetNotificationCount(notificationDataRequest).enqueue(new Callback<NotificationCountResponse>() {
            @Override
            public void onResponse(Call<NotificationCountResponse> call, Response<NotificationCountResponse> response) {
                if (response.code() == 200) {
                    NotificationCountResponse notificationCountResponse = response.body();
                    if (notificationCountResponse != null) {
                        if (notificationCountResponse.getGeneralResponse().getStatus()) {
                            if (notificationCountResponse.getNotificationCountResult() != null) {
                                if (notificationCountResponse.getNotificationCountResult().getNotificationCount() != null) {
                                    tvNotificationCount.setText(notificationCountResponse.getNotificationCountResult().getNotificationCount());
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationCountResponse> call, Throwable t) {

            }
        });
    }

    /**
     * A touch on either address field hides its cursor and fires the field's click, so the
     * matching onClick branch sets the active field and flags; returning false lets the EditText
     * still take focus and show the keyboard.
     */
    private void onEdittextTouch() {
        etDeliveryLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etDeliveryLocation.setCursorVisible(false);
                etDeliveryLocation.performClick();
                return false;
            }
        });
        etPickUpLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                etPickUpLocation.setCursorVisible(false);
                etPickUpLocation.performClick();
                return false;
            }
        });
    }

    /**
     * Wires the two address fields: pressing Done on an empty pickup restores the current-location
     * address, and the text watchers show the close icons and decide whether typed text fetches
     * place suggestions.
     */
    private void onTextChangeListeners() {
        etPickUpLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (etPickUpLocation.getText().toString().isEmpty()) {
                        // An emptied pickup falls back to the address of the latest fix; if no
                        // address has been found yet, currentLocAddress is still null and the
                        // field stays empty.
                        etPickUpLocation.setText(currentLocAddress);
                        llMap.setVisibility(View.VISIBLE);
                        rvPlace.setVisibility(View.GONE);
                        ivMarker.setVisibility(View.VISIBLE);
                        ivLocation.setVisibility(View.VISIBLE);
                        // With firstLoadP false, later camera idles take the non-first-load branch
                        // and write the map center into pickup whenever isSelectedP is true.
                        firstLoadP = false;
                    }
                }
                return false;
            }
        });
        etPickUpLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The close icon appears as soon as there is at least one character, for example
                // "a", and hides again at length 0.
                if (s.toString().length() >= 1) {
                    ivClosePickUp.setVisibility(View.VISIBLE);
                } else {
                    ivClosePickUp.setVisibility(View.GONE);
                }
                // Suggestions are fetched only while pickup is the active field, its suggestions
                // are enabled, and the change did not come from a camera idle, which sets
                // cameraMove just before it writes the field.
                if (!isSelectedDelivery&&isSelectedP&&!cameraMove) {
                    llMap.setVisibility(View.GONE);
                    rvPlace.setVisibility(View.VISIBLE);
                    ivMarker.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.GONE);
                    // The map, marker and recenter button are hidden while the list is shown;
                    // picking a suggestion or a close icon brings them back.
                    onApiCallToGetPlaceSuggestions(s.toString());
                }
            }
        });
        etDeliveryLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 1) {
                    ivCloseDelivery.setVisibility(View.VISIBLE);
                } else {
                    ivCloseDelivery.setVisibility(View.GONE);
                }
                // Unlike the pickup watcher, this one does not check which field is active;
                // isSelected and cameraMove alone decide.
                if (isSelected&&!cameraMove) {
                    llMap.setVisibility(View.GONE);
                    rvPlace.setVisibility(View.VISIBLE);
                    ivMarker.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.GONE);
                    onApiCallToGetPlaceSuggestions(s.toString());
                }
            }
        });
    }

    /**
     * Sends the typed text to the places service with language "en" and the map key from
     * resources. Each text change sends its own request, and whichever response arrives last
     * replaces the list; non-200 replies, empty bodies and failures leave the list as it was.
     */
    private void onApiCallToGetPlaceSuggestions(String key) {
        MapJsonServiceHandler.getMapJsonApiService().onGetPlaces("en", getApplicationContext().getResources().getString(R.string.google_maps_key), key).enqueue(new Callback<MapPlacesResponse>() {
            @Override
            public void onResponse(Call<MapPlacesResponse> call, Response<MapPlacesResponse> response) {
                if (response.code() == 200) {
                    MapPlacesResponse mapPlacesResponse = response.body();
                    if (mapPlacesResponse != null) {
                        if (mapPlacesResponse.getPlaceSuggestionList() != null) {
                            // The list is replaced rather than merged, so the adapter built next
                            // shows only the newest results.
                            placeSuggestionList = mapPlacesResponse.getPlaceSuggestionList();
                            onSetUpRecyclerviewToShowPlaceSuggestions();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MapPlacesResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the layout manager and adapter for each new result list. A tap on a suggestion
     * writes its description into the active field, geocodes it, moves the camera there, hides the
     * keyboard, restores the map view and resets the flags for that field.
     */
    private void onSetUpRecyclerviewToShowPlaceSuggestions() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPlace.setLayoutManager(linearLayoutManager);
        placeSuggestionAdapter = new PlaceSuggestionAdapter(MapActivity.this, placeSuggestionList, new PlaceSuggestionListener() {
            @Override
            public void onClickPlace(int position, PlaceSuggestion placeSuggestion) {
                if (isSelectedDelivery) {
                    etDeliveryLocation.setText(placeSuggestion.getDescription());
                    // Forward geocoding of the description; when it returns null the text is still
                    // set but the camera stays where it is.
                    LatLng latLng = AppUtils.getInstance().getLocationFromAddress(placeSuggestion.getDescription(), MapActivity.this);
                    if (latLng != null) {
                        // Delivery picks zoom to 17, while pickup picks below use 15.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                    }
                    InputMethodManager inputManager = (InputMethodManager) MapActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etDeliveryLocation.getWindowToken(), 0);
                    rvPlace.setVisibility(View.GONE);
                    llMap.setVisibility(View.VISIBLE);
                    ivMarker.setVisibility(View.VISIBLE);
                    ivLocation.setVisibility(View.VISIBLE);
                    // Trace: with isSelected true and firstLoad true, the camera idle caused by
                    // this move only flips isSelected to false and keeps the picked text; the next
                    // idle from a drag writes the center, sets firstLoad false and isSelected
                    // true, and every later idle writes the center again.
                    isSelected=true;
                    firstLoad=true;
                } else {
                    etPickUpLocation.setText(placeSuggestion.getDescription());
                    // Same handling as for delivery, applied to the pickup field and its own
                    // flags.
                    LatLng latLng = AppUtils.getInstance().getLocationFromAddress(placeSuggestion.getDescription(), MapActivity.this);
                    if (latLng != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    }
                    InputMethodManager inputManager = (InputMethodManager) MapActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etPickUpLocation.getWindowToken(), 0);
                    rvPlace.setVisibility(View.GONE);
                    llMap.setVisibility(View.VISIBLE);
                    ivMarker.setVisibility(View.VISIBLE);
                    ivLocation.setVisibility(View.VISIBLE);
                    isSelectedP=true;
                    // Same one-idle skip as for delivery, so the picked pickup text survives the
                    // camera move it triggers.
                    firstLoadP=true;
                }
            }
        });
        // A new adapter is set on every response, so the earlier adapter and its click listener
        // are dropped each time.
        rvPlace.setAdapter(placeSuggestionAdapter);
        placeSuggestionAdapter.notifyDataSetChanged();
    }


    /**
     * Switches the drawer between the logged-in layout (orders, chat, logout, name and photo) and
     * the guest layout (login entry only), based on whether a customer was read in onCreate.
     */
    private void onSetNavigationHeaderData() {
        if (customer != null) {
            llOrders.setVisibility(View.VISIBLE);
            llChat.setVisibility(View.VISIBLE);
            llLogOut.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.VISIBLE);
            civProfile.setVisibility(View.VISIBLE);
            llLogIn.setVisibility(View.GONE);
            // The name is written only when both parts are present; otherwise the layout's text
            // stays.
            if (customer.getFirstName() != null && customer.getLastName() != null) {
                tvUserName.setText(customer.getFirstName() + customer.getLastName());
            }
            // Glide loads the profile image into the circular view only when a URL is stored.
            if (customer.getProfileImg() != null) {
                Glide.with(this)
                        .load(customer.getProfileImg())
                        .into(civProfile);
            }

        } else {
            llLogIn.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            civProfile.setVisibility(View.GONE);
            llOrders.setVisibility(View.GONE);
            llChat.setVisibility(View.GONE);
            llLogOut.setVisibility(View.GONE);

        }
    }

    /**
     * Asks for fine and coarse location together in one dialog; the answer comes back in
     * onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // grantResults[0] is the result for fine location and grantResults[1] for coarse,
                // in the order of the request. Either one is enough to start updates.
                if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        requestPermission();
                    }
                    LocationRequest locationRequest = LocationRequest.create();
                    // Same default request and callback as in initLocationServices, started here
                    // once the user grants either permission.
                    mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());


                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    if (shouldShowRequestPermissionRationale(permissions[0])) {

                        if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                            requestPermission();
                        }

                    }
                }
            }
        }
    }

    /**
     * Handles each batch of fused location results: the newest fix becomes latLng, the camera
     * moves there at zoom 17 if the map exists, the coordinates are saved as strings, and a
     * reverse-geocoded address is put into the pickup field. Updates keep arriving until
     * onDestroy, so each fix recenters the camera and rewrites the pickup field.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {

            List<Location> locationList = locationResult.getLocations();

            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);

                // onMapReady and the recenter button also read this value, which is why it is set
                // before the map check.
                latLng = new LatLng(location.getLatitude(), location.getLongitude());

                //move map camera; a fix that comes before the map is ready is shown by onMapReady
                if (mMap != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }
                // Kept as strings, for example 12.5 becomes "12.5".
                currentLocLatitude = String.valueOf(location.getLatitude());
                currentLocLongitude = String.valueOf(location.getLongitude());
                // get address from latitude and longitude
                Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                try {
                    // Geocoder.getFromLocation blocks, and this callback runs on the main looper
                    // given in requestLocationUpdates; one result is requested.
                    List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                    if (listAddresses.size() > 0) {
                        currentLocAddress = listAddresses.get(0).getAddressLine(0);
                        // At this point cameraMove is true unless the user has tapped a field, and
                        // then the pickup watcher does not open suggestions for this text.
                        etPickUpLocation.setText(currentLocAddress);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (locationResult.getLastLocation() != null) {

                // An empty batch falls back to the result's last reported location.
                latLng = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                if (latLng != null) {

                    gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                    currentLocLatitude = String.valueOf(location.getLatitude());
                    currentLocLongitude = String.valueOf(location.getLongitude());
                    // get address from latitude and longitude
                    Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                    try {
                        List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(),
                                location.getLongitude(), 1);
                        if (listAddresses.size() > 0) {
                            currentLocAddress = listAddresses.get(0).getAddressLine(0);
                            etPickUpLocation.setText(currentLocAddress);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Every listed view sends its clicks to onClick, which tells them apart by view id; a view
     * left out here does nothing when tapped.
     */
    private void registerListeners() {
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
        ivBack.setOnClickListener(this);
    }

    /**
     * Routes drawer entries to their screens and handles the map controls: field taps set the
     * active field and flags, close icons clear a field and return to the map, and select
     * validates the pickup before moving on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_chat:
                startActivity(new Intent(MapActivity.this, ConnectionListActivity.class));
                break;
            case R.id.ll_help:
                break;
            case R.id.ll_log_out:
                showDialogForLogOut();
                break;
            case R.id.ll_notifications:
                startActivity(new Intent(MapActivity.this, NotificationActivity.class));
                break;
            case R.id.ll_orders:
                startActivity(new Intent(MapActivity.this, OrdersActivity.class));
                break;
            case R.id.ll_rate_us:
                onSetUpRateUs();
                break;
            case R.id.ll_share:
                onSetUpShare();
                break;
            case R.id.ll_wallet:
                startActivity(new Intent(MapActivity.this, WalletActivity.class));
                break;
            // Makes delivery the active field and enables its suggestions; clearing cameraMove
            // means the next typed character fetches suggestions.
            case R.id.et_delivery_location:
                etDeliveryLocation.setCursorVisible(true);
                isSelectedDelivery = true;
                etDeliveryLocation.setSelectAllOnFocus(true);
                isSelected=true;
                cameraMove=false;
                break;
            case R.id.et_pickup_location:
                // setText runs the pickup watcher before the flags below change, so whether this
                // clearing fetches suggestions depends on the flags from before the tap.
                etPickUpLocation.setText("");
                llMap.setVisibility(View.VISIBLE);
                rvPlace.setVisibility(View.GONE);
                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                etPickUpLocation.setSelectAllOnFocus(true);
                etPickUpLocation.setCursorVisible(true);
                isSelectedDelivery = false;
                // Re-enables pickup suggestions and writes to pickup from camera idles; cameraMove
                // false lets typing fetch suggestions again.
                isSelectedP=true;
                cameraMove=false;
                break;
            case R.id.iv_close_pickup:
                // Clearing returns to the map view; only isSelectedDelivery is changed among the
                // flags.
                isSelectedDelivery = false;
                etPickUpLocation.setText("");
                rvPlace.setVisibility(View.GONE);
                llMap.setVisibility(View.VISIBLE);
                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close_delivery:
                // Makes delivery the active field again before its text is cleared.
                isSelectedDelivery = true;
                etDeliveryLocation.setText("");
                rvPlace.setVisibility(View.GONE);
                llMap.setVisibility(View.VISIBLE);
                ivMarker.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_select:
                // Only an empty pickup blocks the step; an empty delivery field is accepted.
                if (validate()) {
                    // The comparison ignores case, so "1" is the only value that takes the payment
                    // path.
                    if (directPurcahse.equalsIgnoreCase("1")) {

                        order.setPickupAddress(etPickUpLocation.getText().toString());

                        // Forward geocodes the pickup text; when no location is found, only the
                        // address text is set on the order.
                        LatLng location = AppUtils.getInstance().getLocationFromAddress(etPickUpLocation.getText().toString(), this);
                        if(location!=null){

                            order.setPickupLat(String.valueOf(location.latitude));
                            order.setPickupLong(String.valueOf(location.longitude));
                            Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                            try {
                                List<Address> listAddresses = geocoder.getFromLocation(location.latitude,
                                        location.longitude, 1);
                                // Only the first reverse-geocoded match is used; country, state
                                // and district are copied only when present, so any other missing
                                // part keeps the order's earlier value.
                                if (listAddresses.size() > 0) {
                                    String country = listAddresses.get(0).getCountryName();
                                    String code =listAddresses.get(0).getCountryCode();
                                    String area = listAddresses.get(0).getAdminArea();
                                    String district = listAddresses.get(0).getSubAdminArea();
                                    String city = listAddresses.get(0).getLocality();

                                       if(country!=null){
                                           order.setPickupCountry(country);

                                        }
                                        if(area!=null){
                                            order.setPickupState(area);

                                        }
                                        if(district!=null){
                                            order.setPickupDistrict(district);

                                        }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // The payment screen gets the updated order and the services, with
                        // direct_purchase set to "1".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", order);
                        bundle.putSerializable("services", services);
                        bundle.putString("direct_purchase", "1");
                        startActivity(new Intent(MapActivity.this, PaymentActivity.class).putExtras(bundle));
                    }
                    else {

                        // The cargo screen receives the services, the colors list and the pickup
                        // text, but no coordinates.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("services", services);

                        startActivity(new Intent(MapActivity.this, AddYourCargoActivity.class).putExtras(bundle).putExtra("color_list", (Serializable) colorsList).putExtra("pickup_address", etPickUpLocation.getText().toString()));
                    }
                }
                break;
            case R.id.ll_track:
                startActivity(new Intent(MapActivity.this, TrackPakageActivity.class));
                break;
            case R.id.ll_contact_us:
                Intent intent = new Intent(MapActivity.this, ContactUsActivity.class);
                // An empty request_id is passed for the drawer entry.
                intent.putExtra("request_id", "");
                startActivity(intent);
                break;
            case R.id.ll_about_us:
                // Four drawer entries open the same screen, told apart by nav_type values "1" to
                // "4".
                startActivity(new Intent(MapActivity.this, AboutUsActivity.class).putExtra("nav_type", "1"));
                break;
            case R.id.ll_t_c:
                startActivity(new Intent(MapActivity.this, AboutUsActivity.class).putExtra("nav_type", "2"));
                break;
            case R.id.ll_privacy:
                startActivity(new Intent(MapActivity.this, AboutUsActivity.class).putExtra("nav_type", "3"));
                break;
            case R.id.ll_works:
                startActivity(new Intent(MapActivity.this, AboutUsActivity.class).putExtra("nav_type", "4"));
                break;
            case R.id.iv_notification:
                startActivity(new Intent(MapActivity.this, NotificationActivity.class));
                break;
            case R.id.civ_profile:
                startActivity(new Intent(MapActivity.this, ProfileActivity.class));
                break;
            // Recenters on the latest fix at zoom 17; before the map is ready or before the first
            // fix the tap does nothing.
            case R.id.iv_location:
                if (mMap != null && latLng != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }
                break;
            case R.id.ll_login:
                break;
            case R.id.btn_login:
                startActivity(new Intent(MapActivity.this, LoginActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * validate method to check validations for the fields
     *
     */
    private boolean validate() {
        isValid = true;
        if(etPickUpLocation.getText().toString().isEmpty()){
            isValid = false;
            Toast.makeText(MapActivity.this, "Enter Pickup Location...", Toast.LENGTH_SHORT).show();

        }
        return isValid;
    }

    /**
     * Stores the map, shows any fix that arrived before the map was ready, applies the raw style
     * resource and installs the camera-idle listener that turns the map center into an address.
     * The style load comes before the listener, so a Resources.NotFoundException from it skips the
     * listener as well, and that exception is ignored.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        try {
            mMap = googleMap;
            if (latLng != null) {
                // Covers a location fix that came before the map: the callback could not move the
                // camera then, because mMap was null.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            }
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

                @Override
                public void onCameraIdle() {
                    // reverse-geocode the point at the center of the map
                    Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                    try {
                        // Reverse geocodes the camera target on the main thread each time the
                        // camera stops, after a drag or after a programmatic move.
                        List<Address> listAddresses = geocoder.getFromLocation(googleMap.getCameraPosition().target.latitude,
                                googleMap.getCameraPosition().target.longitude, 1);
                        if (listAddresses.size() > 0) {

                            address = listAddresses.get(0).getAddressLine(0);
                            // Set before any setText below so that the watchers treat the write as
                            // coming from the map and do not open suggestions.
                            cameraMove=true;
                            if (isSelectedDelivery) {

                                // The first idle after a delivery pick only flips isSelected to
                                // false and keeps the picked text; the idle after that writes the
                                // center and ends the first-load state.
                                if (firstLoad) {
                                    if (!isSelected) {
                                        etDeliveryLocation.setText(address);
                                        firstLoad = false;
                                        isSelected=true;

                                    } else {
                                        isSelected=false;
                                    }
                                } else {
                                    if (isSelected) {
                                        etDeliveryLocation.setText(address);
                                    }
                                }

                            } else {
                                // Pickup uses the same two-step logic with firstLoadP and
                                // isSelectedP; from the start both are true, so the first idle
                                // writes nothing and the second writes the center.
                                if (firstLoadP) {
                                    if (!isSelectedP) {
                                        etPickUpLocation.setText(address);
                                        firstLoadP = false;
                                        isSelectedP = true;

                                    } else {
                                        isSelectedP = false;
                                    }
                                } else {
                                    if (isSelectedP) {
                                        etPickUpLocation.setText(address);
                                    }
                                }
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Resources.NotFoundException e) {

        }
    }

    /**
     * Shows the logout confirmation. Yes sends the logout request and the dialog stays open until
     * the server confirms; No only closes it.
     */
    private void showDialogForLogOut() {
        dialogLogOut = new Dialog(this);
        dialogLogOut.setContentView(R.layout.dialog_log_out);
        btnYes = dialogLogOut.findViewById(R.id.btn_yes);
        btnNo = dialogLogOut.findViewById(R.id.btn_no);
        dialogLogOut.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Logs the customer out on the server. On a 200 reply with status true, the stored customer is
     * erased and the screen restarts as a guest; a false status shows the server message; a
     * network failure does nothing, leaving the dialog open.
     */
    private void onApiCallToLogOut() {
        LogoutRequest logoutRequest = new LogoutRequest();
        if (customer != null) {
            logoutRequest.setCustomerId(customer.getCustomerId());
        }
        JsonServiceHandler.getJsonApiService().onLogOut(logoutRequest).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                if (response.code() == 200) {
                    LogoutResponse logoutResponse = response.body();
                    if (logoutResponse != null) {
                        if (logoutResponse.getGeneralResponse().getStatus()) {
                            SharedPreferences.Editor editor = getSharedPreferences("shared_pref_customer", MODE_PRIVATE).edit();
                            // commit writes synchronously so that the restarted screen's onCreate
                            // finds no customer and builds the guest drawer.
                            editor.remove("sp_customer").clear().commit();
                            refresh();
                            dialogLogOut.dismiss();
                        } else {
                            Toast.makeText(MapActivity.this, logoutResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Restarts the screen with the same intent, so the services, order, direct purchase and colors
     * extras carry over; onCreate then reads the preferences again. The transitions and flag keep
     * the restart free of animation.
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
     * Opens this app's store page through a market URI; when nothing on the device handles it, a
     * toast is shown instead.
     */
    private void onSetUpRateUs() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(rateUsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MapActivity.this,
                    " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers a plain-text recommendation with a store link through the system chooser; any
     * exception while starting it is ignored.
     */
    private void onSetUpShare() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "CALL TEKKY");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.ixmerix.calltekky" + "\n\n");
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the settings that showLocationSettings opened: with location and network on
        // now, the updates that initViews could not start are started. Once a fix has come, they
        // are running already.
        if (latLng == null && AppUtils.isLocationEnabled(this) && AppUtils.isNetworkConnected(this)) {
            initLocationServices();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates so that mLocationCallback no longer moves the camera or writes views
        // after this screen is gone.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling, which finishes this screen.
        super.onBackPressed();
    }
}
