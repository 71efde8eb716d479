/*
 * Collects a cargo booking (brand, device model, support, color, pickup time, receiver contact and
 * photos) and submits it as one multipart request, with an OTP round when the server asks for one.
 * onCreate reads the stored customer and the extras from the launching screen, and initViews binds
 * the views and starts up to three parallel network loads: brands, supports and categories.
 * Choosing a brand reloads device models, whose reply reloads supports, and choosing a model
 * reloads supports again; each step clears the ids below it in that chain. The done button runs
 * validate, then onApiCallBookCarrier, which rebuilds every request part from the current screen
 * state through onGetRequestDetails before each send.
 */
package com.ixmerix.calltekky.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.UploadedCargoImageAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.UploadedCargoImageListener;
import com.ixmerix.calltekky.model.AddCargoDetails;
import com.ixmerix.calltekky.model.BookCarrierResponse;
import com.ixmerix.calltekky.model.Brand;
import com.ixmerix.calltekky.model.BrandRequest;
import com.ixmerix.calltekky.model.BrandResponse;
import com.ixmerix.calltekky.model.Cargo;
import com.ixmerix.calltekky.model.CargoDetailRequest;
import com.ixmerix.calltekky.model.Category;
import com.ixmerix.calltekky.model.CategoryResponse;
import com.ixmerix.calltekky.model.Colors;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.DeviceModel;
import com.ixmerix.calltekky.model.DeviceModelRequest;
import com.ixmerix.calltekky.model.DeviceModelResponse;
import com.ixmerix.calltekky.model.ItemUnit;
import com.ixmerix.calltekky.model.PromoCodeRequest;
import com.ixmerix.calltekky.model.PromocodeResponse;
import com.ixmerix.calltekky.model.Services;
import com.ixmerix.calltekky.model.Support;
import com.ixmerix.calltekky.model.SupportRequest;
import com.ixmerix.calltekky.model.SupportResponse;
import com.ixmerix.calltekky.utilities.AppUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the registered views and as the item-selected listener for the
 * category, brand, device model, support and color spinners, telling them apart by view id in
 * onClick and onItemSelected.
 */
public class AddYourCargoActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    //Global variable declaration

    private Spinner spCategory,spUnit;
    /**
     * btnOk and btnSubmit belong to the confirmation and OTP dialogs and are looked up again each
     * time one of those dialogs is built.
     */
    private Button btnDone,btnOk,btnPromocodeApply,btnSubmit;
    private ImageView ivBack,ivClose,ivUpload;
    private EditText etItemDetail;
    /**
     * pbLoad covers the brand, device model and booking calls, while pbLoadSupport covers only the
     * support call, so both can be visible at once while models and supports load one after the
     * other.
     */
    private ProgressBar pbLoad,pbLoadSupport;

    private EditText etItemName;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvPickupDate;
    private TextView tvPickupTime;
    private CheckBox cbImmediate;
    private LinearLayout llPickUpdate;
    private EditText etPromoCode;
    private RecyclerView rvImages;
    private LinearLayout llCamera,llGallery;
    /**
     * etOtp is rebound by onShowDialogOTP and read by onGetRequestDetails whenever isValidate is
     * "1", so an OTP dialog must have been shown before any send with that flag.
     */
    private EditText etReceiverName,etOtp;
    private EditText etReceiverEmail,etReceiverPhnNum,etReceiverPhnCode;
    private TextView tvExpectedDateTime;
    private LinearLayout llExpectedDateTime,llDeviceModel,llSupport,llBrand;
    private RelativeLayout rlDeviceModel,rlSupport,rlBrand;
    private TextView tvPickUpLocation;
    /**
     * Pickup coordinates and place parts filled by geocoding in onSetCargoDetailsRequest; any of
     * them stays null when a lookup gives nothing, and null values are left out of the request.
     */
    private String pickupAddress,pickUpLatitude,pickUpLongitude,pickUpCountry,pickUpCountryCode,pickUpState,pickUpDistrict,pickUpLocality;
    private Services services;
    /**
     * Dates kept in dd-MM-yyyy form, apart from the longer text shown in the date views;
     * pickupDate is joined with the pickup time in getAddCargoDetails, and expectedDate is set by
     * showDatePicker.
     */
    private String pickupDate,expectedDate;
    private List<Colors> colorsList = new ArrayList<>();
    /**
     * Built once from the pickup address in onSetCargoDetailsRequest and turned into
     * cargoDetailRequestString by Gson right before each booking call.
     */
    private CargoDetailRequest cargoDetailRequest;
    private String cargoDetailRequestString;
    private Spinner spColor;
    private Spinner spBrand;
    private Spinner spDeviceModel;
    private Spinner spSupport;

    private AppEventsLogger logger;

    /**
     * Rebuilt from imageBitmapList on each booking call, with one multipart entry per picked
     * image.
     */
    private MultipartBody.Part [] imageGallery;
    /**
     * isValidateRB carries the isValidate flag as plain text; otpRB carries the typed OTP when the
     * flag is "1" and is null otherwise.
     */
    private RequestBody isValidateRB, otpRB;
    private String addCargoDetailsString;
    private Cargo cargo;
    private TextView tvContent;

    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell the camera
     * result, the gallery result and the permission result apart.
     */
    private final int IMAGE_PICKER_CAMERA = 101;
    private final int IMAGE_PICKER_GALLERY = 102;
    private final int PERMISSION_REQUEST_CODE = 103;
    private UploadedCargoImageAdapter uploadedCargoImageAdapter;
    /**
     * Images picked so far, in pick order; the image adapter shows this same list and its delete
     * callback removes from it, so the next booking uploads only what is left.
     */
    private ArrayList<Bitmap> imageBitmapList = new ArrayList<>();
    private String cargoString = "";
    private Customer customer;
    /**
     * Results of the last promo code and OTP checks; each check sets its flag to true before
     * testing the field.
     */
    private boolean isValidPromoCode,isValidateOTP;
    /**
     * pickupDateType "1" means immediate pickup and "2" means a chosen date and time;
     * getAddCargoDetails and validate branch on it, and the immediate checkbox starts checked to
     * match the default of "1".
     */
    private String pickupDateType = "1",expectedDateType = "1";
    /**
     * Set to the first entry's id when the category and unit lists arrive; no branch of
     * onItemSelected changes them afterwards.
     */
    private String selectedCategoryId,selectedItemUnitId;
    /**
     * Server lists and their display-name lists; the brand, model, support and color name lists
     * carry a placeholder at index 0, so name index i+1 matches object index i, while the category
     * and unit name lists have no placeholder.
     */
    private List<Brand> brandList = new ArrayList<>();
    private List<String> brandNameList = new ArrayList<>();
    private List<DeviceModel> deviceModelList = new ArrayList<>();
    private List<String> deviceModelNameList = new ArrayList<>();
    private List<Support> supportList = new ArrayList<>();
    private List<String> supportNameList = new ArrayList<>();
    private List<Category> categoryList = new ArrayList<>();
    private List<ItemUnit> itemUnitList = new ArrayList<>();
    private List<String> categoryNameList = new ArrayList<>();
    private List<String> itemUnitNameList = new ArrayList<>();
    private List<String> colorNameList = new ArrayList<>();

    /**
     * Ids chosen in the spinners, where an empty string means nothing is chosen; validate treats
     * an empty id as missing only when the matching server list has entries, and picking a brand
     * or model resets the ids below it to empty.
     */
    private String categoryId = "12",brandId = "",deviceModelId="",supportId = "",colorId = "";
    private TextView tvResendOTP;
    /**
     * OTP flag sent with each booking: "0" for a first or resend request, "1" when the OTP
     * dialog's submit sends a typed code; it also decides whether a refused booking reopens the
     * OTP dialog.
     */
    private String isValidate = "0";
    private boolean isValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_your_cargo);

//  RECEIVING DATA FROM SHARED PREFERENCE

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        // customer may end up null when nothing usable is stored; onPopulateData and
        // onSetCargoDetailsRequest check for that before reading any of its fields.
        Gson gson = new Gson();
        String json = sharedPreferences.getString("sp_customer", "");
        customer = gson.fromJson(json, Customer.class);

//        RECEIVING SELECTED SERVICE WITH BUNDLE

        Bundle bundle = getIntent().getExtras();
        // The service chosen on the previous screen; its id goes into the brand, support and
        // booking requests, and brands are requested only when it is present.
        if (bundle != null){
            services = (Services)bundle.getSerializable("services");
        }

//         Receiving PICK UP ADDRESS, COLOR LIST  FROM PREVIOUS SCREEN

        Intent intent = getIntent();
        // Either extra may be absent, leaving colorsList or pickupAddress null; the color spinner
        // then holds only its placeholder, and no cargoDetailRequest is built.
        if (intent != null){
            colorsList = (List<Colors>)intent.getSerializableExtra("color_list");
            pickupAddress = intent.getStringExtra("pickup_address");
        }
        // Runs after customer, services and the extras are read, because onPopulateData uses all
        // of them.
        initViews();    // Initializing all views
    }

    /**
     * Binds the views, then fills local data and starts the network loads before attaching
     * listeners; the Retrofit replies arrive later on the main thread, after these listeners are
     * in place.
     */
    private void initViews() {

//         FINDING VIEWS BY ID

        spCategory = findViewById(R.id.sp_category);
        spUnit = findViewById(R.id.sp_unit);
        ivBack = findViewById(R.id.iv_back);
        btnDone = findViewById(R.id.btn_done);
        etItemDetail = findViewById(R.id.et_item_details);
        pbLoad = findViewById(R.id.pb_load);
        etItemName = findViewById(R.id.et_item_name);
        etReceiverName = findViewById(R.id.et_receiver_name);
        etReceiverEmail = findViewById(R.id.et_receiver_email);
        etReceiverPhnCode = findViewById(R.id.et_receiver_phn_code);
        etReceiverPhnNum = findViewById(R.id.et_receiver_phn);
        tvDate = findViewById(R.id.tv_date);
        tvTime = findViewById(R.id.tv_time);
        tvPickupDate = findViewById(R.id.tv_pickup_date);
        tvPickupTime = findViewById(R.id.tv_pickup_time);
        cbImmediate = findViewById(R.id.cb_immediate);
        llPickUpdate = findViewById(R.id.ll_pickup_date);
        // Immediate pickup is the default, matching the initial pickupDateType of "1", so no
        // pickup date or time is required until the box is unchecked.
        cbImmediate.setChecked(true);
        etPromoCode = findViewById(R.id.et_promo_code);
        ivClose = findViewById(R.id.iv_close);
        btnPromocodeApply = findViewById(R.id.btn_promocode_apply);
        rvImages = findViewById(R.id.rv_images);
        ivUpload = findViewById(R.id.iv_upload);
        tvExpectedDateTime = findViewById(R.id.tv_expected_date_time);
        llExpectedDateTime = findViewById(R.id.ll_expected_date_time);
        tvPickUpLocation = findViewById(R.id.tv_pickup_location);
        spColor = findViewById(R.id.sp_color);
        spBrand = findViewById(R.id.sp_brand);
        spDeviceModel = findViewById(R.id.sp_device_model);
        spSupport = findViewById(R.id.sp_support);
        rlDeviceModel = findViewById(R.id.rl_device_model);
        llDeviceModel = findViewById(R.id.ll_device_model);
        rlSupport = findViewById(R.id.rl_support);
        llSupport = findViewById(R.id.ll_support);
        rlBrand = findViewById(R.id.rl_brand);
        llBrand = findViewById(R.id.ll_brand);
        pbLoadSupport = findViewById(R.id.pb_load_support);

        logger = AppEventsLogger.newLogger(this);   // initializing fb event logger

        onPopulateData();
        registerSpinnerListeners();     // registering spinner with listener
        registerListener();             // registering all views with click listener
        onTextChangeListeners();        // for all editText with text change listeners
    }

    /**
     * Fills what is known locally, then fires the brand, support and category loads together; they
     * may finish in any order, so each callback touches only its own spinner and progress bar.
     */
    private void onPopulateData() {

//        IF A PICK UP ADDRESS WAS RECEIVED, SETS IT TO THE SCREEN AND THE CARGO REQUEST

        if (pickupAddress != null){
            // The address text is shown as received, and the same text is geocoded to fill the
            // pickup part of the request.
            tvPickUpLocation.setText(pickupAddress);
            onSetCargoDetailsRequest(pickupAddress);
        }
//        SET CUSTOMER'S DETAILS ON RECEIVER FIELDS
        if (customer != null){
            // Receiver fields default to the customer's own details; any left blank here must be
            // typed in before validate passes.
            if (customer.getFullName() != null){
                etReceiverName.setText(customer.getFullName());
            }
            if (customer.getPhone() != null){
                etReceiverPhnNum.setText(customer.getPhone());
            }
            if (customer.getPhoneCode() != null){
                etReceiverPhnCode.setText(customer.getPhoneCode());
            }
            if (customer.getEmail() != null){
                etReceiverEmail.setText(customer.getEmail());
            }
        }
//        SETTING SPINNER COLOR DATA
        onSetSpinnerColorData();
//        ON API CALL TO GET BRAND LIST
        pbLoad.setVisibility(View.VISIBLE);
        // The progress bar is shown before the call and hidden by its callback; with no service no
        // call is made.
        onApiCallToGetBrands();
//        ON API CALL TO GET SUPPORT NAMES LIST
        pbLoadSupport.setVisibility(View.VISIBLE);
        // This first support load goes out with empty brand and model ids, since nothing is
        // selected yet.
        onApiCallToGetSupport();
//        ON API CALL TO GET CATEGORY AND UNIT LISTS
        onApiCallToGetCategoryList();
    }

    /**
     * Geocodes the address text to a point through AppUtils, reverse-geocodes that point for its
     * country, state, district and locality, and stores each non-null value in a new
     * cargoDetailRequest.
     */
    private void onSetCargoDetailsRequest(String address) {
        LatLng latLng = AppUtils.getInstance().getLocationFromAddress(address,this);

        // A null point skips both lookups, and the place fields keep their earlier values, which
        // are null on the first call.
        if (latLng != null){
            pickUpLatitude = String.valueOf(latLng.latitude);
            pickUpLongitude = String.valueOf(latLng.longitude);
            Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
            List<Address> addresses;
            try {
                // Only the first match is read; an empty result leaves the place fields unset, and
                // an IOException from the geocoder is logged and ignored, so the request is still
                // built.
                addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses.size() > 0) {
                    pickUpCountry = addresses.get(0).getCountryName();
                    pickUpCountryCode = addresses.get(0).getCountryCode();
                    pickUpState = addresses.get(0).getAdminArea();
                    pickUpDistrict = addresses.get(0).getSubAdminArea();
                    pickUpLocality = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cargoDetailRequest = new CargoDetailRequest();
        if (address != null){
            cargoDetailRequest.setPickUpAddress(address);
        }
        if (pickUpLatitude != null){
            cargoDetailRequest.setPickupLatitude(pickUpLatitude);
        }
        if (pickUpLongitude != null){
            cargoDetailRequest.setPickupLongitude(pickUpLongitude);
        }
        if (pickUpCountry != null){
            cargoDetailRequest.setPickupCountry(pickUpCountry);
        }
        if (pickUpCountryCode != null){
            cargoDetailRequest.setPickupCountryCode(pickUpCountryCode);
        }
        if (pickUpState != null){
            cargoDetailRequest.setPickupState(pickUpState);
        }
        if (pickUpDistrict != null){
            cargoDetailRequest.setPickupDistrict(pickUpDistrict);
        }
        if (pickUpLocality != null){
            cargoDetailRequest.setPickupLocality(pickUpLocality);
        }
        // With a customer but no id, customerId is left unset; with no customer at all it is sent
        // as an empty string.
        if (customer != null){
            if (customer.getCustomerId() != null){
                cargoDetailRequest.setCustomerId(customer.getCustomerId());
            }
        }
        if (customer == null){
            cargoDetailRequest.setCustomerId("");
        }
    }

//    API CALL TO GET BRAND LIST

    private void onApiCallToGetBrands() {
        // Without a service no brand request is made, so brandList stays empty and validate skips
        // the brand check.
        if (services!= null){
            BrandRequest brandRequest = new BrandRequest();
            brandRequest.setServiceId(services.getServiceId());
            JsonServiceHandler.getJsonApiService().onGetBrands(brandRequest).enqueue(new Callback<BrandResponse>() {
                @Override
                public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
                    // Replies other than 200 and empty bodies are ignored; a true status fills the
                    // spinner, and a false one shows the server's message.
                    if (response.code() == 200){
                        BrandResponse brandResponse = response.body();
                        if (brandResponse != null){
                            if (brandResponse.getGeneralResponse() != null){
                                if (brandResponse.getGeneralResponse().getStatus()){
                                    pbLoad.setVisibility(View.GONE);
                                    if (brandResponse.getBrandResult() != null && brandResponse.getBrandResult().getBrand() != null){
                                        brandList = brandResponse.getBrandResult().getBrand();
                                        // An empty brand list leaves the brand rows as they are
                                        // and the spinner unfilled.
                                        if (!brandList.isEmpty()){
                                            onSetSpinnerBrandData();
                                        }
                                    }
                                }else {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(AddYourCargoActivity.this, brandResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BrandResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    // showMsgSnack shows this only when some view has focus.
                    showMsgSnack("Service Failure. Please try again...");
                }
            });
        }
    }

//    API CALL TO GET SUPPORT

    private void onApiCallToGetSupport() {
        // Supports depend on service, brand and device model; this runs first with both ids empty,
        // again after a brand's models load, and again after a model is picked.
        SupportRequest supportRequest = new SupportRequest();
        // The category id is the same fixed literal that getAddCargoDetails sends, not the
        // category spinner's choice.
        supportRequest.setCategoryId("12");
        if (services != null){
            supportRequest.setServiceId(services.getServiceId());
        }
        supportRequest.setBrandId(brandId);
        supportRequest.setDeviceModelId(deviceModelId);

        JsonServiceHandler.getJsonApiService().onGetSupport(supportRequest).enqueue(new Callback<SupportResponse>() {
            @Override
            public void onResponse(Call<SupportResponse> call, Response<SupportResponse> response) {
                if (response.code() == 200){
                    SupportResponse supportResponse = response.body();
                    if (supportResponse != null){
                        if (supportResponse.getGeneralResponse() != null){
                            if (supportResponse.getGeneralResponse().getStatus()){
                                pbLoadSupport.setVisibility(View.GONE);
                                if (supportResponse.getSupportResult() != null && supportResponse.getSupportResult().getSupportList() != null){
                                    // An empty list still replaces supportList, so validate stops
                                    // asking for a support; the spinner is not refilled, and when
                                    // this follows a brand or model pick, that handler has already
                                    // hidden the support rows.
                                    if (supportResponse.getSupportResult().getSupportList().isEmpty()){
                                        supportList = supportResponse.getSupportResult().getSupportList();
                                        pbLoadSupport.setVisibility(View.GONE);
                                    }else {
                                        pbLoadSupport.setVisibility(View.GONE);
                                        supportList = supportResponse.getSupportResult().getSupportList();
                                        if (!supportList.isEmpty()){
                                            onSetSpinnerSupportData();
                                        }
                                    }
                                }
                            }else {
                                pbLoadSupport.setVisibility(View.GONE);
                                Toast.makeText(AddYourCargoActivity.this, supportResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SupportResponse> call, Throwable t) {
                // A failed support call only hides its progress bar, with no message to the user.
                pbLoadSupport.setVisibility(View.GONE);
            }
        });
    }

//    API CALL TO GET DEVICE MODELS

    private void onApiCallToGetModels() {
        // Models are requested by brandId alone; whether the list comes back empty or filled,
        // supports are loaded again afterwards so they match the new brand.
        DeviceModelRequest deviceModelRequest = new DeviceModelRequest();
        deviceModelRequest.setBrandId(brandId);
        JsonServiceHandler.getJsonApiService().onGetDeviceModels(deviceModelRequest).enqueue(new Callback<DeviceModelResponse>() {
            @Override
            public void onResponse(Call<DeviceModelResponse> call, Response<DeviceModelResponse> response) {
                if (response.code() == 200){
                    DeviceModelResponse deviceModelResponse = response.body();
                    if (deviceModelResponse != null){
                        if (deviceModelResponse.getGeneralResponse() != null){
                            if (deviceModelResponse.getGeneralResponse().getStatus()){
                                pbLoad.setVisibility(View.GONE);
                                if (deviceModelResponse.getDeviceModelResult() != null && deviceModelResponse.getDeviceModelResult().getDeviceModelList() != null){
                                    // An empty model list still replaces deviceModelList, so
                                    // validate stops asking for a model, and the model rows hidden
                                    // by the brand pick stay hidden.
                                    if (deviceModelResponse.getDeviceModelResult().getDeviceModelList().isEmpty()){
                                        deviceModelList = deviceModelResponse.getDeviceModelResult().getDeviceModelList();
                                        pbLoad.setVisibility(View.GONE);
                                        pbLoadSupport.setVisibility(View.VISIBLE);
                                        onApiCallToGetSupport();
                                    }else {
                                        deviceModelList = deviceModelResponse.getDeviceModelResult().getDeviceModelList();
                                        pbLoad.setVisibility(View.GONE);
                                        if (!deviceModelList.isEmpty()){
                                            // A filled list shows the model rows with the
                                            // placeholder selected; deviceModelId stays empty
                                            // until a real model is picked.
                                            onSetDeviceModelSpinnerData();
                                        }
                                        pbLoadSupport.setVisibility(View.VISIBLE);
                                        onApiCallToGetSupport();
                                    }
                                }
                            }else {
                                pbLoad.setVisibility(View.GONE);
                                Toast.makeText(AddYourCargoActivity.this, deviceModelResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceModelResponse> call, Throwable t) {
                showMsgSnack("Service Failure, Please try again...");
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

//SETS BRAND DATA IN SPINNER

    private void onSetSpinnerBrandData() {
        // Shows the brand rows and rebuilds the names with the placeholder first; for brands [A,
        // B] the names become [Select Brand, A, B], and the list is cleared first so a second fill
        // does not stack up entries.
        pbLoad.setVisibility(View.GONE);
        llBrand.setVisibility(View.VISIBLE);
        rlBrand.setVisibility(View.VISIBLE);
        if (brandNameList != null && !brandNameList.isEmpty()){
            brandNameList.clear();
        }
        brandNameList.add(0,"Select Brand");
        if (brandList != null){
            for (int i = 0; i < brandList.size();i++){
                brandNameList.add(i+1,brandList.get(i).getBrandName());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, brandNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The placeholder is selected; onItemSelected matches the chosen text against brand names
        // rather than using the position.
        spBrand.setSelection(0);
        spBrand.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

//SETS SUPPORT DATA IN SPINNER

    private void onSetSpinnerSupportData() {
        // Works like the brand fill, with "Select" as the placeholder that onItemSelected uses to
        // clear supportId.
        pbLoad.setVisibility(View.GONE);
        pbLoadSupport.setVisibility(View.GONE);
        llSupport.setVisibility(View.VISIBLE);
        rlSupport.setVisibility(View.VISIBLE);
        if (supportNameList != null && !supportNameList.isEmpty()){
            supportNameList.clear();
        }
        supportNameList.add(0,"Select");
        if (supportList != null){
            for (int i = 0; i < supportList.size();i++){
                supportNameList.add(i+1,supportList.get(i).getSupportName());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, supportNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSupport.setSelection(0);
        spSupport.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

//    SETS DEVICE MODEL DATA IN SPINNER

    private void onSetDeviceModelSpinnerData() {
        // Works like the brand fill, with "Select Device Model" as the placeholder that
        // onItemSelected uses to clear deviceModelId.
        pbLoad.setVisibility(View.GONE);
        rlDeviceModel.setVisibility(View.VISIBLE);
        llDeviceModel.setVisibility(View.VISIBLE);
        if (deviceModelNameList != null && !deviceModelNameList.isEmpty()){
            deviceModelNameList.clear();
        }
        deviceModelNameList.add(0,"Select Device Model");
        if (deviceModelList != null){
            for (int i = 0; i < deviceModelList.size();i++){
                deviceModelNameList.add(i+1,deviceModelList.get(i).getDeviceName());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, deviceModelNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDeviceModel.setSelection(0);
        spDeviceModel.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

//    SETS COLOR DATA IN SPINNER

    private void onSetSpinnerColorData() {
        // Called once from onPopulateData; the name list is not cleared here, and a null
        // colorsList leaves only the placeholder.
        colorNameList.add(0,"Select Color  ");

        if (colorsList != null){
            for (int i = 0; i < colorsList.size();i++){
                colorNameList.add(i+1,colorsList.get(i).getColorName());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, colorNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spColor.setSelection(0);
        spColor.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the spinner's id; the category spinner is also registered with this listener,
     * but none of the branches below matches it, so its selection has no effect.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

//        SECTION FOR SELECTED BRAND

        if (parent.getId() == R.id.sp_brand){
            // Matches by display name, ignoring case, so with duplicate names the first brand
            // wins. A match stores the id, restores the normal border, hides and clears model and
            // support, loads models and returns; the placeholder check runs inside the loop, so it
            // clears brandId only when brandList has entries.
            String selectedBrand = parent.getItemAtPosition(position).toString();
            if (brandList != null){
                for (int i = 0; i < brandList.size();i++){
                    if (selectedBrand.equalsIgnoreCase(brandList.get(i).getBrandName())){
                        brandId = brandList.get(i).getBrandId();
                        spBrand.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border));
                        pbLoad.setVisibility(View.VISIBLE);
                        rlDeviceModel.setVisibility(View.GONE);
                        llDeviceModel.setVisibility(View.GONE);
                        rlSupport.setVisibility(View.GONE);
                        llSupport.setVisibility(View.GONE);
                        deviceModelId = "";
                        supportId = "";
                        onApiCallToGetModels();
                        return;
                    }else if (selectedBrand.equalsIgnoreCase("Select Brand")){
                        brandId = "";
                    }
                }
            }
        }

//      SECTION FOR SELECTED DEVICE MODEL

        else if (parent.getId() == R.id.sp_device_model){
            // A matching model stores its id, restores the border, hides and clears support, and
            // reloads supports for this brand and model; the placeholder clears deviceModelId.
            String selectedDeviceModel = parent.getItemAtPosition(position).toString();
            if (deviceModelList != null){
                for (int i = 0; i < deviceModelList.size();i++){
                    if (selectedDeviceModel.equalsIgnoreCase(deviceModelList.get(i).getDeviceName())){
                        deviceModelId = deviceModelList.get(i).getDeviceId();
                        spDeviceModel.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border));
                        pbLoadSupport.setVisibility(View.VISIBLE);
                        rlSupport.setVisibility(View.GONE);
                        llSupport.setVisibility(View.GONE);
                        supportId = "";
                        onApiCallToGetSupport();
                        return;
                    }else if (selectedDeviceModel.equalsIgnoreCase("Select Device Model")){
                        deviceModelId = "";
                    }
                }
            }
        }

//       SECTION FOR SELECTED SUPPORT

        else if(parent.getId() == R.id.sp_support){
            // A matching support stores its id and restores the border, with no further request;
            // the "Select" placeholder clears supportId.
            String selectedSupport = parent.getItemAtPosition(position).toString();
            if (supportList != null){
                for (int i = 0; i < supportList.size();i++){
                    if (selectedSupport.equalsIgnoreCase(supportList.get(i).getSupportName())){
                        supportId = supportList.get(i).getSupportId();
                        spSupport.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border));
                        return;
                    }else if (selectedSupport.equalsIgnoreCase("Select")){
                        supportId = "";
                    }
                }
            }
        }

//       SECTION FOR SELECTED COLOR

        else if (parent.getId() == R.id.sp_color){
            // Only a real color match updates colorId; choosing the placeholder again leaves the
            // earlier colorId in place.
            String selectedColor = parent.getItemAtPosition(position).toString();
            if (colorsList != null){
                for (int i = 0; i < colorsList.size();i++){
                    if (selectedColor.equalsIgnoreCase(colorsList.get(i).getColorName())){
                        colorId = colorsList.get(i).getColorId();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * A Snackbar needs a view to attach to, so with no focused view the message is not shown.
     */
    public void showMsgSnack(String message) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores the normal border on the receiver name, phone code and phone number once each holds
     * at least one character, undoing the red border validate sets; the email field has no such
     * watcher.
     */
    private void onTextChangeListeners(){

        etReceiverName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 1){
                    etReceiverName.setBackground(ContextCompat.getDrawable(AddYourCargoActivity.this,R.drawable.rectangle_border));
                }

            }
        });

        etReceiverPhnCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 1){
                    etReceiverPhnCode.setBackground(ContextCompat.getDrawable(AddYourCargoActivity.this,R.drawable.rectangle_border));
                }

            }
        });

        etReceiverPhnNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 1){
                    etReceiverPhnNum.setBackground(ContextCompat.getDrawable(AddYourCargoActivity.this,R.drawable.rectangle_border));
                }
            }
        });
    }

//    gets category list from server

    private void onApiCallToGetCategoryList(){
        // Categories and units come in one reply and each list is filled only when present; a
        // failed call does nothing.
        JsonServiceHandler.getJsonApiService().onGetCargoCategory().enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.code() == 200){
                    CategoryResponse categoryResponse = response.body();
                    if (categoryResponse != null){
                        if (categoryResponse.getGeneralResponse() != null){
                            if (categoryResponse.getGeneralResponse().getStatus()){
                                pbLoad.setVisibility(View.GONE);
                                if (categoryResponse.getCategoryResult() != null && categoryResponse.getCategoryResult().getCategory() != null){
                                    categoryList = categoryResponse.getCategoryResult().getCategory();
                                    onSetSpinnerCategoryData();
                                }
                                if (categoryResponse.getCategoryResult() != null && categoryResponse.getCategoryResult().getItemUnitList() != null){
                                    itemUnitList = categoryResponse.getCategoryResult().getItemUnitList();
                                    onSetSpinnerItemUnitData();
                                }
                            }else {
                                Toast.makeText(AddYourCargoActivity.this, "Category unavailable", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Appends unit names with no placeholder, so name index i matches itemUnitList index i, and
     * the first unit's id becomes selectedItemUnitId.
     */
    private void onSetSpinnerItemUnitData() {
        if (itemUnitList != null){
            for (int i = 0; i < itemUnitList.size();i++){
                itemUnitNameList.add(i,itemUnitList.get(i).getUnitName());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, itemUnitNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUnit.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        selectedItemUnitId = itemUnitList.get(0).getUnitId();
    }

    /**
     * Appends category names with no placeholder, and the first category's id becomes
     * selectedCategoryId.
     */
    private void onSetSpinnerCategoryData() {
        if (categoryList != null){
            for (int i = 0; i < categoryList.size();i++){
                categoryNameList.add(i,categoryList.get(i).getCategoryName());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, categoryNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        selectedCategoryId = categoryList.get(0).getCategoryId();
    }

    /**
     * spUnit is not registered, so unit choices never change selectedItemUnitId.
     */
    private void registerSpinnerListeners(){
        spCategory.setOnItemSelectedListener(this);
        spBrand.setOnItemSelectedListener(this);
        spDeviceModel.setOnItemSelectedListener(this);
        spSupport.setOnItemSelectedListener(this);
        spColor.setOnItemSelectedListener(this);
    }

    private void registerListener(){
        ivBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvPickupDate.setOnClickListener(this);
        tvPickupTime.setOnClickListener(this);
        cbImmediate.setOnClickListener(this);
        btnPromocodeApply.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; the only targets are the views registered in
        // registerListener.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Booking starts only when validate finds nothing missing; the booking callback hides
            // the progress bar again.
            case R.id.btn_done:
                if (validate()){
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallBookCarrier();
                }
                break;
            case R.id.tv_date:
                showDatePicker();
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
            case R.id.tv_pickup_date:
                showPickupDateTicker();
                break;
            case R.id.tv_pickup_time:
                showPickupTimePicker();
                break;
            // The checkbox toggles between immediate pickup and a chosen pickup date and time.
            case R.id.cb_immediate:
                onCheckboxClicked(v);
                break;
            case R.id.btn_promocode_apply:
                if (validatePromoCode()){
                    onApiCallToApplyPromoCode();
                }
                break;
            // Unlocks the promo field after a code was applied and empties it, so a new code must
            // be entered and applied again.
            case R.id.iv_close:
                ivClose.setVisibility(View.GONE);
                etPromoCode.setEnabled(true);
                etPromoCode.setText("");
                btnPromocodeApply.setEnabled(true);
                btnPromocodeApply.setText("Apply");
                break;
            case R.id.iv_upload:
                // Storage and camera must both be granted before the picker opens; otherwise both
                // are requested, and onRequestPermissionsResult opens the picker once both are
                // granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    showAlertToUploadImage();
                } else {
                    requestPermission();
                }
                break;
        }
    }

    /**
     * Rebuilds images, flags and JSON from the current state before sending, so a send after the
     * OTP prompt carries any edits made meanwhile; the six parts are images, pickup JSON,
     * cargoString, cargo-details JSON, flag and OTP.
     */
    private void onApiCallBookCarrier() {

        onGetRequestDetails();
        JsonServiceHandler.getJsonApiService().onBookCarrier(imageGallery,cargoDetailRequestString,cargoString,addCargoDetailsString,isValidateRB,otpRB).enqueue(new Callback<BookCarrierResponse>() {
            @Override
            public void onResponse(Call<BookCarrierResponse> call, Response<BookCarrierResponse> response) {
                if (response.code() == 200){
                    BookCarrierResponse bookCarrierResponse = response.body();
                    if (bookCarrierResponse != null){
                        if (bookCarrierResponse.getGeneralResponse() != null){
                            if (bookCarrierResponse.getGeneralResponse().getStatus()){
                                pbLoad.setVisibility(View.GONE);
                                if (bookCarrierResponse.getBookCarrierResult() != null){
                                    // isNew asks for an OTP round before the booking goes through;
                                    // otherwise the booking is logged as an event and confirmed
                                    // with the server's message.
                                    if (bookCarrierResponse.getBookCarrierResult().isNew()){
                                        onShowDialogOTP();
                                    }else {
                                        logger.logEvent("Request Submission");
                                        onShowConfirmationDialog(bookCarrierResponse.getGeneralResponse().getMessage());
                                    }
                                }
                            }else {
                                pbLoad.setVisibility(View.GONE);
                                Toast.makeText(AddYourCargoActivity.this, bookCarrierResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                // a refused OTP: ask for it again
                                if (isValidate.equals("1")){
                                    onShowDialogOTP();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BookCarrierResponse> call, Throwable t) {
                // A network failure shows a toast and hides the progress bar; the form stays as it
                // is, so done can be pressed again.
                Toast.makeText(AddYourCargoActivity.this, "Service Failed, Try again", Toast.LENGTH_SHORT).show();
                pbLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Outside touches do not close the dialog. Submit sets the flag to "1" and sends, and
     * onGetRequestDetails reads etOtp inside that call before the dialog is dismissed; resend sets
     * the flag to "0" and sends again with no OTP.
     */
    private void onShowDialogOTP() {
        final Dialog dialogOtp = new Dialog(this);
        dialogOtp.setCanceledOnTouchOutside(false);
        dialogOtp.setContentView(R.layout.dialog_otp);
        dialogOtp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etOtp = dialogOtp.findViewById(R.id.et_otp);
        tvResendOTP = dialogOtp.findViewById(R.id.tv_resend_otp);
        btnSubmit = dialogOtp.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty OTP keeps the dialog open with focus on the field.
                if (isValidateOtp()){
                    isValidate = "1";
                    onApiCallBookCarrier();
                    dialogOtp.dismiss();
                }
            }
        });
        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag back at "0", the booking reply decides whether an OTP dialog is
                // shown again.
                isValidate = "0";
                onApiCallBookCarrier();
                dialogOtp.dismiss();
            }
        });
        dialogOtp.show();
    }

    /**
     * Checks only that the field is not empty; the code itself is checked by the server from
     * otpRB.
     */
    private boolean isValidateOtp() {
        isValidateOTP = true;
        if (etOtp.getText().toString().isEmpty()){
            etOtp.requestFocus();
            isValidateOTP = false;
        }
        return isValidateOTP;
    }

    /**
     * Shows the server's message with an OK button; outside touches do not close it.
     */
    private void onShowConfirmationDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvContent = dialog.findViewById(R.id.tv_content);
        // A null message leaves the text the layout provides.
        if (message != null){
            tvContent.setText(message);
        }
        btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeActivity in
                // the task, this screen included, instead of stacking a new home screen on top.
                startActivity(new Intent(AddYourCargoActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

//    builds the validation flag body and json strings for the booking request

    private void onGetRequestDetails(){

        // The array is sized to the current picks; with no images it is empty and the booking goes
        // out with no image entries.
        imageGallery = new MultipartBody.Part[imageBitmapList.size()];
        for (int index = 0; index < imageBitmapList.size(); index++) {
            // Each bitmap is written to a JPEG file, and the file is sent under the form field
            // Imagegallery[] with its own file name.
            File file = new File(saveToInternalStorage(imageBitmapList.get(index), index));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            imageGallery[index] = MultipartBody.Part.createFormData("Imagegallery[]", file.getName(), requestBody);
        }

        if (isValidate != null){
            isValidateRB = RequestBody.create(MediaType.parse("text/plain"), isValidate);
        }
        // the OTP the customer typed goes with "1"; the server checks it
        otpRB = isValidate.equals("1") ? RequestBody.create(MediaType.parse("text/plain"), etOtp.getText().toString()) : null;

//         GSON OBJECT FOR CONVERTING TO JSON STRING

        Gson gson = new Gson();
        // The pickup JSON comes from cargoDetailRequest, while getAddCargoDetails builds the rest
        // fresh from the form on each call.
        cargoDetailRequestString = gson.toJson(cargoDetailRequest);
        addCargoDetailsString = gson.toJson(getAddCargoDetails());
    }

//    saves image to internal storage of device

    private String saveToInternalStorage(Bitmap bitmapImage, int index) {
        // Writes to the app-private imageDir folder under a name set by the index, so
        // requestImage0.jpg is written over on each booking, and after a deletion the following
        // images take lower names; quality 100 keeps the JPEG at full quality.
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "requestImage" + index + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

//    requests storage and camera permissions

    private void requestPermission() {
        // Asks for storage and camera in one system prompt, so grantResults comes back in that
        // order.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the picker only when both results are granted, with index 0 being storage and
        // index 1 camera.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showAlertToUploadImage();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // If storage was denied and the system still allows a rationale, both are asked
                // for again; any other denial ends here without a message.
                if (shouldShowRequestPermissionRationale(permissions[0])) {
                    if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        requestPermission();
                    }
                }
            }
        }
    }

//   SHOWS POP UP TO SELECT IMAGE FROM CAMERA OR GALLERY

    private void showAlertToUploadImage() {
        // Each choice starts its picker and then closes this dialog; the result comes back through
        // onActivityResult.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_upload_crgo_image);
        llCamera = dialog.findViewById(R.id.ll_camera);
        llGallery = dialog.findViewById(R.id.ll_gallery);
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadImageFromCamera();
                dialog.dismiss();
            }
        });
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadImageFromGallery();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onUploadImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_PICKER_GALLERY);
    }

//    DISABLES STRICTMODE FILE URI CHECK, THEN OPENS THE CAMERA

    private void onUploadImageFromCamera() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No output URI is supplied, so the camera app returns a small bitmap in the data extra,
        // which onActivityResult reads.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, IMAGE_PICKER_CAMERA);
    }

//  RECEIVES DATA FROM CAMERA AND GALLERY IMAGE

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picks add one bitmap to imageBitmapList and rebuild the image list; a cancelled
        // pick adds nothing.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){

            case IMAGE_PICKER_CAMERA:
                if (resultCode == RESULT_OK){
                    // The camera result holds its picture in the data extra of the returned
                    // intent.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");

                    imageBitmapList.add(photo);
                    onSetUpRecyclerViewToShowSelectedImages();
                }
                break;
            case IMAGE_PICKER_GALLERY:
                if (resultCode == RESULT_OK){
                    // The gallery returns a content URI, and the full image is decoded here; if
                    // decoding throws an IOException the pick is logged and dropped.
                    Uri uri = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                        imageBitmapList.add(bitmap);
                        onSetUpRecyclerViewToShowSelectedImages();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

//    SETS RECYCLERVIEW TO SHOW LIST OF UPLOADED IMAGES

    private void onSetUpRecyclerViewToShowSelectedImages() {
        // A new layout manager and adapter are made each time an image is added; both views share
        // imageBitmapList with this screen.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,false);
        rvImages.setLayoutManager(linearLayoutManager);
        uploadedCargoImageAdapter = new UploadedCargoImageAdapter(this, imageBitmapList, new UploadedCargoImageListener() {
            @Override
            public void onDelete(int position) {
                // Removing from the shared list keeps the next booking's uploads in step with what
                // the user sees.
                imageBitmapList.remove(position);
                uploadedCargoImageAdapter.notifyItemRemoved(position);
                uploadedCargoImageAdapter.notifyDataSetChanged();
            }
        });
        rvImages.setAdapter(uploadedCargoImageAdapter);
        uploadedCargoImageAdapter.notifyDataSetChanged();
    }

    /**
     * An empty code is stopped here with a toast, before any request.
     */
    private boolean validatePromoCode() {
        isValidPromoCode = true;
        if (etPromoCode.getText().toString().isEmpty()){
            isValidPromoCode = false;
            etPromoCode.requestFocus();
            Toast.makeText(this, "Enter Promocode", Toast.LENGTH_SHORT).show();
        }
        return isValidPromoCode;
    }

    /**
     * Sends the typed code, with an amount when cargo is set and a customer id when the pickup
     * request exists and has one.
     */
    private void onApiCallToApplyPromoCode() {

        PromoCodeRequest promoCodeRequest = new PromoCodeRequest();
        promoCodeRequest.setPromoCode(etPromoCode.getText().toString());
        if (cargo != null){
            promoCodeRequest.setAmount(cargo.getAmount());
        }
        if (cargoDetailRequest != null && cargoDetailRequest.getCustomerId() != null){
            promoCodeRequest.setCustomerId(cargoDetailRequest.getCustomerId());
        }
        JsonServiceHandler.getJsonApiService().onApplyPromoCode(promoCodeRequest).enqueue(new Callback<PromocodeResponse>() {
            @Override
            public void onResponse(Call<PromocodeResponse> call, Response<PromocodeResponse> response) {
                if (response.code() == 200){
                    PromocodeResponse promocodeResponse = response.body();
                    if (promocodeResponse != null){
                        // A true status locks the field and button and shows the close icon, which
                        // unlocks them; a false one shows the server's message.
                        if (promocodeResponse.getGeneralResponse().getStatus()){
                            Toast.makeText(AddYourCargoActivity.this, "Promo Code Applied", Toast.LENGTH_SHORT).show();
                            btnPromocodeApply.setText("Applied");
                            btnPromocodeApply.setEnabled(false);
                            etPromoCode.setEnabled(false);
                            ivClose.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(AddYourCargoActivity.this, promocodeResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PromocodeResponse> call, Throwable t) {
                Toast.makeText(AddYourCargoActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unchecking switches to a chosen pickup time and empties both pickup texts, so validate asks
     * for them again; checking again hides the row and returns to immediate pickup.
     */
    private void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        if (checked){

            pickupDateType = "1";
            llPickUpdate.setVisibility(View.GONE);

        }else {

            pickupDateType = "2";
            llPickUpdate.setVisibility(View.VISIBLE);
            tvPickupDate.setText("");
            tvPickupTime.setText("");
        }

    }

//    SHOWS TIME PICKER

    private void showPickupTimePicker() {
        // Opens at the current time in 24-hour mode and writes zero-padded HH:mm; for 9 hours and
        // 5 minutes the text is 09:05, which getAddCargoDetails puts after pickupDate.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int seconds =c.get(Calendar.SECOND);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                tvPickupTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute));
            }
        }, hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

//    SHOWS DATE PICKER

    private void showPickupDateTicker() {

        // Opens at today's date; picking a date opens the pickup time picker at once and stores
        // pickupDate in dd-MM-yyyy form, while the view shows the weekday, day, short month and
        // year.
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(AddYourCargoActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked date goes into the same Calendar so both formats below show
                        // that date.
                        cldr.set(year,monthOfYear,dayOfMonth);
                        showPickupTimePicker();
                        pickupDate = onFormatDate(cldr.getTime(),"dd-MM-yyyy");
                        tvPickupDate.setText(onFormatDate(cldr.getTime(),"EE dd, MMM yyyy"));
                    }
                }, year, month, day);
        picker.show();
    }

    /**
     * Writes hour and minute without padding, so 9 hours and 5 minutes shows as 9:5;
     * getAddCargoDetails does not read this text.
     */
    private void showTimePicker() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int seconds =c.get(Calendar.SECOND);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                tvTime.setText(hourOfDay + ":" + minute);

            }
        }, hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Same flow as the pickup date picker, but it stores expectedDate and fills tvDate and tvTime.
     */
    private void showDatePicker() {
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(AddYourCargoActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        cldr.set(year,monthOfYear,dayOfMonth);
                        showTimePicker();
                        expectedDate = onFormatDate(cldr.getTime(),"dd-MM-yyyy");
                        tvDate.setText(onFormatDate(cldr.getTime(),"EE dd, MMM yyyy"));
                    }
                }, year, month, day);
        picker.show();
    }

    private String onFormatDate(Date date, String pattern) {

        // SimpleDateFormat without a locale uses the device's default, so the weekday and month
        // names in the shown text follow the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String strDate = formatter.format(date);
        return strDate;
    }

    private AddCargoDetails getAddCargoDetails(){

        // The category id is the fixed literal also used in the support request; the ids come from
        // the spinner choices, empty where nothing is chosen.
        AddCargoDetails addCargoDetails = new AddCargoDetails();
        addCargoDetails.setCategoryId("12");
        if (services != null){
            addCargoDetails.setServiceId(services.getServiceId());
        }
        addCargoDetails.setBrandId(brandId);
        addCargoDetails.setDeviceId(deviceModelId);
        addCargoDetails.setSupportId(supportId);
        addCargoDetails.setColorId(colorId);
        // Immediate pickup stamps the current time as dd-MM-yyyy HH:mm; type "2" joins pickupDate
        // and the pickup time text with a space, which with 09:05 gives the same layout.
        if (pickupDateType.equalsIgnoreCase("1")){
            Date date = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String pickupDateTime = dateFormat.format(date);
            addCargoDetails.setPickupDateTime(pickupDateTime);
        }else if (pickupDateType.equalsIgnoreCase("2")){
            String pickupDateTime = pickupDate+" "+tvPickupTime.getText().toString();
            addCargoDetails.setPickupDateTime(pickupDateTime);
        }
        addCargoDetails.setItemDetails(etItemDetail.getText().toString());
        addCargoDetails.setReceiverName(etReceiverName.getText().toString());
        addCargoDetails.setReceiverEmail(etReceiverEmail.getText().toString());
        addCargoDetails.setReceiverPhnCode(etReceiverPhnCode.getText().toString());
        addCargoDetails.setReceiverPhn(etReceiverPhnNum.getText().toString());
        return addCargoDetails;
    }

    private boolean validate() {

        // Checks one field after another and stops at the first problem, marking only that view
        // red, so a form with several gaps needs several presses of done.
        isValid = true;

        // Brand, model and support are required only when their server lists have entries, and
        // pickup date and time only when pickupDateType is "2".
        if (brandList != null && !brandList.isEmpty() && brandId.isEmpty()){
            isValid = false;
            spBrand.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (deviceModelList != null && !deviceModelList.isEmpty() && deviceModelId.isEmpty()){
            isValid = false;
            spDeviceModel.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (supportList != null && !supportList.isEmpty() && supportId.isEmpty()){
            isValid = false;
            spSupport.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (pickupDateType.equalsIgnoreCase("2") && tvPickupDate.getText().toString().isEmpty()){
            isValid = false;
            tvPickupDate.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (pickupDateType.equalsIgnoreCase("2") && tvPickupTime.getText().toString().isEmpty()){
            isValid = false;
            tvPickupTime.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        } else if (etReceiverName.getText().toString().isEmpty()){
            isValid = false;
            etReceiverName.requestFocus();
            etReceiverName.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (etReceiverPhnCode.getText().toString().isEmpty()){
            isValid = false;
            etReceiverPhnCode.requestFocus();
            etReceiverPhnCode.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (etReceiverPhnNum.getText().toString().isEmpty()){
            isValid = false;
            etReceiverPhnNum.requestFocus();
            etReceiverPhnNum.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (etReceiverEmail.getText().toString().isEmpty()){
            isValid = false;
            etReceiverEmail.requestFocus();
            etReceiverEmail.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }else if (!AppUtils.isValidEmail(etReceiverEmail.getText().toString())){
            // An email that is present but fails the AppUtils format check is marked the same way
            // as a missing one.
            isValid = false;
            etReceiverEmail.requestFocus();
            etReceiverEmail.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangle_border_red));
        }

        return isValid;
    }
}
