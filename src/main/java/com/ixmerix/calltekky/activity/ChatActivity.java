/*
 * Shows one conversation between the customer stored in shared preferences and the carrier passed
 * in the launching intent, fetching messages by polling and sending typed text or the current
 * location. onCreate resolves the sender and receiver ids, then initViews wires the views, starts
 * location updates or asks for location permission, and starts a looper thread whose first call
 * schedules the initial fetch. Each successful fetch appends to chatList, the list the ChatAdapter
 * displays, and schedules the next one 200 ms later with the last chat id the server returned, so
 * polling is a chain of requests rather than a timer. onDestroy stops the thread, drops pending
 * fetches and removes location updates.
 */
package com.ixmerix.calltekky.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerix.calltekky.R;
import com.ixmerix.calltekky.adapter.ChatAdapter;
import com.ixmerix.calltekky.api.JsonServiceHandler;
import com.ixmerix.calltekky.listeners.ChatListener;
import com.ixmerix.calltekky.model.Carrier;
import com.ixmerix.calltekky.model.Chat;
import com.ixmerix.calltekky.model.ChatListRequest;
import com.ixmerix.calltekky.model.ChatListResponse;
import com.ixmerix.calltekky.model.Customer;
import com.ixmerix.calltekky.model.SendMessageResponse;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack,ivSend,ivLocation;
    private RecyclerView rvChat;
    private EditText etMessageText;
    private CircularImageView civProfile;
    private TextView tvUser;
    private RelativeLayout rlContainer;
    private ProgressBar pbLoad;
    /**
     * Read from the "carrier" extra; when it is absent, receiverId stays null and requests go out
     * without a receiver.
     */
    private Carrier carrier;
    /**
     * Parsed from the JSON stored under "sp_customer"; senderId is taken from it.
     */
    private Customer customer;
    private ChatAdapter chatAdapter;
    /**
     * The same list object is handed to ChatAdapter, so appending here and calling
     * notifyDataSetChanged is what updates the screen; nothing in this class clears it.
     */
    private List<Chat> chatList = new ArrayList<>();
    private String receiverId,senderId;
    /**
     * Rebuilt from the current ids and message on every send.
     */
    private RequestBody senderIdRB, receiverIdRB, messageRB, messageTypeRB;
    //Fields used in Refresh feature
    private final Handler handler = new Handler();
    /**
     * True until the first scheduled fetch runs; that fetch records the cursor and scrolls to the
     * end even when it returns no chats.
     */
    private boolean isLoadingFirstTime = true;
    /**
     * Cursor sent as lastChatId on the next poll. It is set on the first load and afterwards only
     * when a poll returns at least one chat, so an empty poll reuses the previous value.
     */
    private String latestChatId;
    private Thread thread;
    /**
     * Written on the worker thread and read in onDestroy on the main thread, hence volatile.
     */
    private volatile Looper threadLooper;
    /**
     * Lets the keyboard listener scroll once per opening rather than on every layout pass while
     * the keyboard stays up.
     */
    private boolean isKeyboardOpen = false;
    /**
     * "0" for typed text and "1" for a location, as set in onClick before each send.
     */
    private String messageType = "0";
    /**
     * Set in onCreate to the most recently created instance, and cleared when that instance is
     * destroyed. Being public and static, it can be reached without holding a reference.
     */
    public static Activity chatActivityObj;

    //Fields used for location
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Null until the first location result arrives; kept as the text of the double values, which
     * is the form in which they are sent.
     */
    private String currentLocLatitude,currentLocLongitude; // This are the Latitude and Longitude of your Location
    /**
     * Identifies this screen's permission request in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatActivityObj=this;
        // With no extras, or no "carrier" entry, carrier stays null, the header is left unfilled
        // and receiverId stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carrier = (Carrier) bundle.getSerializable("carrier");

        }
        if (carrier != null) {
            receiverId = carrier.getCarrierId();
        }
        SharedPreferences sp = getApplicationContext().getSharedPreferences("shared_pref_customer", MODE_PRIVATE);
        Gson gson = new Gson();
        // The empty default makes Gson return null, so a missing stored customer leaves senderId
        // null.
        String json = sp.getString("sp_customer", "");
        customer = gson.fromJson(json, Customer.class);
        if (customer != null) {
            senderId = customer.getCustomerId();
        }
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        ivSend = findViewById(R.id.iv_send);
        rvChat = findViewById(R.id.rv_chat);
        etMessageText = findViewById(R.id.et_message_text);
        civProfile = findViewById(R.id.civ_profile);
        tvUser = findViewById(R.id.tv_user);
        rlContainer = findViewById(R.id.rl_container);
        pbLoad = findViewById(R.id.pb_load);
        ivLocation=findViewById(R.id.iv_location);



        //Location part starts
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Permission is requested only when neither fine nor coarse location is granted; with
        // either one, updates start at once with the default request, delivered on this main
        // thread's looper.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            LocationRequest locationRequest = LocationRequest.create();
            mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
        }
        //Location part ends

        onSetUpRecyclerview();
        rlContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() { //Scrolls to the latest message when the soft keyboard comes up

                // Height the root view has beyond the container, taken as the keyboard's height.
                // Example: root 1920 px and container 1100 px give 820, over 100, so the list
                // jumps to its last item once; a difference of exactly 100 changes neither branch.
                int heightDiff = rlContainer.getRootView().getHeight() - rlContainer.getHeight();
                if (heightDiff > 100) {
                    if (!isKeyboardOpen) {
                        if (chatList.size() > 0) {
                            rvChat.scrollToPosition(chatList.size() - 1);
                        }
                        isKeyboardOpen = true;
                    }
                } else if (heightDiff < 100) {
                    isKeyboardOpen = false;
                }
            }
        });

        // The worker prepares a looper and keeps it so onDestroy can quit it, then asks for the
        // first fetch with cursor "0"; since handler belongs to the main thread, the fetch itself
        // runs there. Looper.loop() then blocks this thread until quit. The adapter is already set
        // up above, so the first response can notify it.
        thread = new Thread(new Runnable() {
            public void run() {
                Looper.prepare();//call looper.prepare()
                threadLooper = Looper.myLooper();
                pbLoad.setVisibility(View.VISIBLE);
                doTheAutoRefresh("0");
                Looper.loop();
            }
        });
        thread.start();
        // Fills the header from the carrier, independently of the fetch already scheduled.
        onPopulateData();
        registerListener();
    }

    //Location part starts
    private void requestPermission() {
        // Asks for both location permissions at once; the answer arrives in
        // onRequestPermissionsResult with code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Only the first grant result, fine location, is checked.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission();
                    }
                    // Reached after a grant, starting the same updates initViews would have
                    // started.
                    LocationRequest locationRequest = LocationRequest.create();
                    mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper());
                } else if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission[0]);
                    if (showRationale && permission.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission[0])) {
                        requestPermission();
                    }
                }
            }
        }
    }

    /**
     * Created with the instance, before onCreate, so it exists when initViews registers it;
     * onDestroy removes this same object.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            // An empty batch leaves the previous coordinates in place.
            if (locationList.size() > 0) {
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);
                currentLocLatitude = String.valueOf(location.getLatitude());
                currentLocLongitude = String.valueOf(location.getLongitude());
            }

        }
    };
    //Location part ends

    private void doTheAutoRefresh(final String lastChatId) {
        // The handler was created on the main thread when the field was set, so this runs there
        // after 200 ms. The flag is cleared after the first run, so only the first call is treated
        // as the initial load. Nothing is scheduled once the screen is destroyed.
        if (isDestroyed()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag's value is read when the runnable runs, not when it was posted.
                onApiCallToGetChats(lastChatId, isLoadingFirstTime);
                isLoadingFirstTime = false;
            }
        }, 200);// set time here to refresh
    }

    private void onPopulateData() {
        if (carrier != null) {
            tvUser.setText(carrier.getCarrierName());
            // With a null profile image path nothing is loaded and the view keeps its layout
            // image. Example: "images/" ends in "/" and falls back to the default image, while
            // "images/a.png" is loaded itself.
            if (carrier.getProfileImage() != null) {
                // An empty profile image path, or one ending in "/", names no file, so the default
                // image is shown instead. Neither image is loaded when the default is null.
                if (carrier.getProfileImage().isEmpty() || carrier.getProfileImage().substring(carrier.getProfileImage().length() - 1).equalsIgnoreCase("/")) {
                    if (carrier.getDefaultImage() != null) {
                        Glide.with(this).load(carrier.getDefaultImage()).into(civProfile);
                    }
                } else {
                    Glide.with(this).load(carrier.getProfileImage()).into(civProfile);
                }
            }
        }
    }

    /**
     * Builds the request from the current sender, receiver and cursor and logs it as JSON;
     * Retrofit on Android delivers the callback on the main thread, where the views and chatList
     * are touched.
     */
    private void onApiCallToGetChats(String lastChatId, final Boolean isLoadingFirstTime) {
        ChatListRequest chatListRequest = new ChatListRequest();
        chatListRequest.setSenderId(senderId);
        chatListRequest.setReceiverId(receiverId);
        chatListRequest.setLastChatId(lastChatId);
        Log.e("REQUEST", new Gson().toJson(chatListRequest));
        JsonServiceHandler.getJsonApiService().onGetChats(chatListRequest).enqueue(new Callback<ChatListResponse>() {
            @Override
            public void onResponse(Call<ChatListResponse> call, Response<ChatListResponse> response) {
                if (response.code() == 200) {
                    ChatListResponse chatListResponse = response.body();
                    if (chatListResponse != null) {
                        if (chatListResponse.getGeneralResponse().getStatus()) {
                            if (chatListResponse.getChatListResult() != null) {
                                // Appended without any check for chats already held, so the list
                                // holds whatever the server returns for each cursor.
                                chatList.addAll(chatListResponse.getChatListResult().getChatList());
                                pbLoad.setVisibility(View.GONE);
                                chatAdapter.notifyDataSetChanged();
                                // Example: the first load returns chats whose last id is "42", so
                                // the next poll sends "42"; an empty later reply keeps "42", and a
                                // reply ending at "45" moves the cursor to "45".
                                if (isLoadingFirstTime) {
                                    latestChatId = chatListResponse.getChatListResult().getLastChatId();
                                    rvChat.scrollToPosition(chatList.size() - 1);
                                    pbLoad.setVisibility(View.GONE);
                                } else {
                                    if (!chatListResponse.getChatListResult().getChatList().isEmpty()) {
                                        latestChatId = chatListResponse.getChatListResult().getLastChatId();
                                        rvChat.scrollToPosition(chatList.size() - 1);
                                    }
                                }
                                // The next poll is scheduled only here. A non-200 code, a null
                                // body, a false status, a null result, a failure or the screen's
                                // destruction ends the polling.
                                doTheAutoRefresh(latestChatId);
                            }
                        } else {
                            // A false status only hides the spinner; no message is shown and
                            // polling stops.
                            pbLoad.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChatListResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Toast.makeText(ChatActivity.this, "Service Failure. please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_send:
                // Text goes out only when the field is not empty; the field is cleared later, on a
                // successful reply.
                if (validate()) {
                    messageType = "0";
                    onApiCallToSendMessage(messageType, etMessageText.getText().toString());
                }
                break;

            case R.id.iv_location:
                // Nothing is sent before the first location result arrives.
                if (currentLocLatitude == null) {
                    Toast.makeText(this, "Your location is not available yet", Toast.LENGTH_SHORT).show();
                    break;
                }
                messageType= "1";
                // Example: latitude 12.5 and longitude 77.25 give the message "12.5,77.25", which
                // onClickLoc splits back at the comma.
                String message= currentLocLatitude+","+currentLocLongitude;
                onApiCallToSendMessage(messageType,message);
                break;
        }
    }

    /**
     * Returns false only for an empty field, moving focus there; text made only of spaces passes.
     */
    private boolean validate() {
        boolean flag = true;
        if (etMessageText.getText().toString().isEmpty()) {
            flag = false;
            etMessageText.requestFocus();
        }
        return flag;
    }

    /**
     * Sends each value as its own text/plain part. The sent message is not added to chatList here;
     * the list only grows through polling.
     */
    private void onApiCallToSendMessage(String messageType, String message) {
        senderIdRB = RequestBody.create(MediaType.parse("text/plain"), senderId);
        receiverIdRB = RequestBody.create(MediaType.parse("text/plain"), receiverId);
        messageRB = RequestBody.create(MediaType.parse("text/plain"), message);
        messageTypeRB = RequestBody.create(MediaType.parse("text/plain"), messageType);

        JsonServiceHandler.getJsonApiService().onSendMessage(senderIdRB, receiverIdRB, messageRB, messageTypeRB).enqueue(new Callback<SendMessageResponse>() {
            @Override
            public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                if (response.code() == 200) {
                    SendMessageResponse sendMessageResponse = response.body();
                    if (sendMessageResponse != null) {
                        if (sendMessageResponse.getGeneralResponse().getStatus()) {
                            // Only a true status clears the input, so a rejected send leaves the
                            // text for another try; a non-200 code or a null body shows nothing.
                            etMessageText.setText("");

                        } else {
                            Toast.makeText(ChatActivity.this, sendMessageResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SendMessageResponse> call, Throwable t) {
                Toast.makeText(ChatActivity.this, "Service Failed. Please try again..", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void onSetUpRecyclerview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvChat.setLayoutManager(linearLayoutManager);
        // The adapter gets chatList itself, so later appends show up after notifyDataSetChanged.
        chatAdapter = new ChatAdapter(this, chatList, new ChatListener() {
            @Override
            public void onClickLoc(int position, Chat chat) {
                if(chat.getMessage()!=null) {
                    // Expects the "lat,long" form that onClick builds for location messages.
                    List<String> latLongs= Arrays.asList(chat.getMessage().split(","));
                    String latitude= latLongs.get(0);
                    String longitude=latLongs.get(1);
                    if(latitude!=null&&longitude!=null) {
                        // Opens the pair as the destination of a directions request, limited to
                        // the Google Maps app by its package.
                        String strUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=" + latitude + "," + longitude + "()");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    }
                }
            }
        });
        rvChat.setAdapter(chatAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            // The thread is interrupted and its looper quit when the activity is destroyed.
            thread.interrupt();
            if (threadLooper != null) {
                threadLooper.quit();
            }
        }
        // Drops a fetch still waiting in the 200 ms delay; with the isDestroyed check in
        // doTheAutoRefresh, no poll starts after this point.
        handler.removeCallbacksAndMessages(null);
        // Stops location results for the callback registered in initViews or
        // onRequestPermissionsResult.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        // Cleared only if it still points here, so a newer instance set in its own onCreate is
        // kept.
        if (chatActivityObj == this) {
            chatActivityObj = null;
        }
    }

}
