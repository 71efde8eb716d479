package com.ixmerix.calltekky.mapapi;

import com.ixmerix.calltekky.mapmodels.MapDirectionResponse;
import com.ixmerix.calltekky.mapmodels.MapPlacesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/*
 region REST API Access Points
*/
@SuppressWarnings("ALL")
public interface MapJsonApiService {

    //Region Get Map Directions
    @GET("maps/api/directions/json")
    Call<MapDirectionResponse> onGetMapDirection(@Query("origin") String origin,
                                                 @Query("destination") String destination,
                                                 @Query("mode") String mode,
                                                 @Query("key") String key);
    //endregion

    //region Get Places
    @GET("maps/api/place/autocomplete/json")
    Call<MapPlacesResponse> onGetPlaces(@Query("language") String language,
                                        @Query("key") String key,
                                        @Query("input") String input);
    //endregion
}
