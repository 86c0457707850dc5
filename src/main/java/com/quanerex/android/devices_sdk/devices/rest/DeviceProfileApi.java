/*
 * Retrofit service that posts a MobileDeviceProfileSession as the request body to /devices/mobile,
 * with section and transaction_id as query parameters. The Continuation parameter makes it a
 * Kotlin suspend call whose result is a RestResult.
 */
package com.quanerex.android.devices_sdk.devices.rest;

import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession;

import app.network.result.RestResult;
import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceProfileApi {

    /**
     * The fixed header and the authentication annotation apply to every call, and the response
     * arrives through the continuation as RestResult<DeviceProfileResponse>.
     */
    @Headers("x-api-test: false")
    @authtag.Authenticated(promptLogin = false)
    @POST("/devices/mobile")
    Object sendDeviceProfile(@Body MobileDeviceProfileSession mobileDeviceProfileSession,
                                                @Query("section") String section, @Query("transaction_id") String transactionId, Continuation<? super RestResult<DeviceProfileResponse>> continuation);
}
