package com.ixmerix.calltekky.mapapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the Google Maps web API. Every endpoint path in
 * MapJsonApiService is resolved against BASE_URL.
 */
public class MapJsonServiceHandler {

    /**
     * Retrofit requires the base URL to end in "/". The relative paths start with "maps/api/", so
     * the base is the host alone. The system property "calltekky.maps.url" overrides the default.
     */
    private static final String BASE_URL = System.getProperty("calltekky.maps.url", "https://maps.googleapis.com/");

    private static Retrofit retrofit;

    /**
     * Its own client: the backend's headers (JsonServiceHandler) are not sent to the maps API,
     * which takes its key as a query parameter.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder().build();

    private static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson));

    /**
     * Returns a service proxy. The Retrofit instance is built once and shared.
     */
    public static MapJsonApiService getMapJsonApiService() {
        if (retrofit == null) {
            retrofit = builder.client(httpClient).build();
        }
        return retrofit.create(MapJsonApiService.class);
    }
}
