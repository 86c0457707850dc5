/*
 * Retrofit interface for reading and saving a user's geolocation preferences. Each method takes a
 * Kotlin Continuation as its last parameter, so Retrofit runs it as a suspend call that resumes
 * with the raw Response. The fetch uses a v2 path, adds site and platform query parameters and a
 * fixed mobile-OS header. The update PUTs the request body to an unversioned path.
 */
package privacy.geolocation;

import api.ApiEndpoint;

import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeolocationData;

import geolocation.SaveGeoLocationsPreferencesRequest;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GeolocationApi {

    @ApiEndpoint
    @GET("v2/preferences/geolocations/users/{userId}")
    @Headers("x-mobile-os: android")
    Object fetchGeolocation(
            @Path("userId") Long userId,
            @Query("site_id") String siteId,
            @Query("platform_id") String platformId,
            Continuation<? super Response<GeolocationData>> continuation
    );

    @ApiEndpoint
    @PUT("preferences/geolocations/users/{userId}")
    Object updateGeolocation(
            @Path("userId") Long userId,
            @Body SaveGeoLocationsPreferencesRequest body,
            Continuation<? super Response<Object>> continuation
    );
}
