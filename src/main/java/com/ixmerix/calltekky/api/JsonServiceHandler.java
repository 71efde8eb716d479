/*
 * Builds the Retrofit client the app uses to call its JSON endpoints, and holds each endpoint's
 * relative path as a constant. The static state is shared by every caller: one OkHttp client
 * builder, one lenient Gson instance and one Retrofit builder fixed to the base URL.
 * getJsonApiService adds a header-setting interceptor to the shared OkHttp builder once. It then
 * builds a new OkHttpClient and Retrofit and returns a JsonApiService made from them, so every
 * request sent through that service passes through the interceptor first.
 */
package com.ixmerix.calltekky.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JsonServiceHandler {

    /**
     * Retrofit requires the base URL to end in "/". The relative paths then land under "api/",
     * e.g. "Services/login" becomes ".../api/Services/login". The system property
     * "calltekky.api.url" overrides the default.
     */
    private static final String BASE_URL = System.getProperty("calltekky.api.url", "https://service-host.example/api/");

    /**
     * Paths have no leading slash, so Retrofit resolves them against BASE_URL and keeps its "api/"
     * segment; a leading "/" would resolve from the host root instead.
     */
    public static final String  RELATIVE_URL_LOG_IN                     = "Services/login";
    public static final String  RELATIVE_URL_SIGN_UP                    = "Services/signup";
    public static final String  RELATIVE_URL_LOG_OUT                    = "Services/logout";
    public static final String  REALTIVE_URL_FORGOT_PASSWORD            = "Services/forgot_password";
    public static final String  RELATIVE_URL_UPDATE_PASSWORD            = "Services/update_password";
    public static final String  RELATIVE_URL_SERVICES                   = "Services/get_services";
    public static final String  RELATIVE_URL_BOOK_CARRIER               = "Services/add_request";
    public static final String  RELATIVE_URL_ORDER_DETAILS              = "Services/request_dashboard";
    public static final String  RELATIVE_URL_CANCEL_REQUEST             = "Services/cancel_request";
    public static final String  RELAIVE_URL_DELETE_REQUEST              = "Services/delete_request";
    public static final String  RELATIVE_URL_GET_REQUEST                = "Services/get_request";
    public static final String  RELATIVE_URL_CONFIRM_REJECT             = "Services/update_request_status";
    public static final String  RELATIVE_URL_MAKE_PAYMENT               = "Services/update_payment";
    public static final String  RELATIVE_URL_APPLY_PROMOCODE            = "Services/apply_promo_code";
    public static final String  RELATIVE_URL_TRACK_PAKAGE               = "Services/request_track";
    public static final String  RELATIVE_URL_HOW_IT_WORK                = "Services/how_it_work";
    public static final String  RELATIVE_URL_ABOUT_US                   = "Services/about_us";
    public static final String  RELATIVE_URL_PRIVACY_POLICY             = "Services/privacy_policy";
    public static final String  RELATIVE_URL_TERMS_CONDITIONS           = "Services/terms_and_conditions";
    public static final String  RELATIVE_URL_TRANSACTION                = "Services/user_payment";
    public static final String  RELATIVE_URL_TRACK_HISTORY              = "Services/track_history";
    public static final String  RELATIVE_URL_ORDER_HISTORY              = "Services/request_details";
    public static final String  RELATIVE_URL_DEVICE_MODEL               = "Services/get_device_model";
    public static final String  RELATIVE_URL_SUPPORT                    = "Services/get_support";
    public static final String  RELATIVE_URL_CONTACT_US                 = "Services/contact_us";
    public static final String  RELAIVE_URL_SEND_MESSAGE                = "Services/send_message";
    public static final String  RELATIVE_URL_GET_CHATS                  = "Services/chat_list";
    public static final String  RELATIVE_URL_BRAND                      = "Services/get_brand";
    public static final String  RELATIVE_URL_GET_DEVICE_ID              = "Services/get_device_id";
    public static final String  RELATIVE_URL_CARGO_DETAIL              = "Services/cargo_price";
    public static final String  RELATIVE_URL_CARGO_CATEGORY            = "Services/cargo_category";
    public static final String  RELATIVE_URL_NOTIFICATION              = "Services/notification_list";
    public static final String  REALTIVE_URL_NOTIFICATION_READ       = "Services/notification_read";
    public static final String  RELATIVE_URL_NOTIFICATION_COUNT      = "Services/user_notification_count";
    public static final String  RELATIVE_URL_SAVE_MY_CARD            = "Services/save_my_card";
    public static final String  RELATIVE_URL_USER_CARD_LIST          = "Services/user_card_list";
    public static final String  RELATIVE_URL_TOP_UP                  = "Services/add_topup";
    public static final String  RELATIVE_URL_CARD_DELETE             = "Services/user_card_remove";
    public static final String  RELATIVE_URL_UPADTE_PROFILE          = "Services/update_profile";
    public static final String  RELATIVE_URL_USER_CONNECTION_LIST    = "Services/connection_list";
    public static final String  RELATIVE_URL_USER_RATING             = "Services/user_rating";



    /**
     * Replaced on each getJsonApiService call by a Retrofit built with that call's client; only
     * that method reads it.
     */
    private static Retrofit retrofit;

    /**
     * Shared by all calls, so an interceptor added to it stays in every later build; the isEmpty
     * check in getJsonApiService keeps it to one.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Request bodies are serialized without turning characters such as <, > and & into unicode
     * escapes, and responses are parsed leniently, accepting JSON that strict parsing rejects.
     */
    private static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .setLenient()
            .create();

    /**
     * The base URL and converter are fixed when the class loads, so the "calltekky.api.url"
     * property has effect only if it is set before this class is first used.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson));

    /**
     * Returns a new service per call, built on a new OkHttpClient from the shared builder, so
     * every service gets the same single interceptor; the fragments here fetch one for each
     * request.
     */
    public static JsonApiService getJsonApiService() {

        // Added to the shared builder on the first call only; runs on every outgoing request so
        // each call carries the same fixed headers.
        if (httpClient.interceptors().isEmpty()) httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // header() replaces any value already set under the same name, so each of these
                // headers is sent once; method() with the original method and body leaves the rest
                // of the request unchanged.
                Request.Builder builder = request.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("User-Agents", "com.x-cargo")
                        .header("Authtoken", "YOUR_AUTH_TOKEN")
                        .header("logintype", "0")
                        .method(request.method(), request.body());

                request = builder.build();
                // Hands the rewritten request on down the chain and returns its response without
                // inspecting it; network failures surface as the IOException of the call.
                return chain.proceed(request);
            }
        });

        // Built after the interceptor is in place, so this client and every later one include it.
        OkHttpClient client = httpClient.build();
        // client() replaces any client an earlier call set on the shared builder, then a fresh
        // Retrofit is built.
        retrofit = builder.client(client).build();

        // Retrofit generates the JsonApiService implementation, turning each annotated method into
        // an HTTP call whose bodies go through the Gson converter above.
        return retrofit.create(JsonApiService.class);
    }
}
