package com.quanerex.android.devices_sdk.devices.rest;

import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession;

import httpapi.Headers;
import httpapi.Post;
import httpapi.Query;
import kotlin.coroutines.Continuation;
import restcore.RestResult;

public interface DeviceProfileApi {

    /**
     * Posts the session as the JSON body with section and transaction_id as query parameters. The
     * trailing Continuation makes this a Kotlin suspend call returning Object.
     */
    @Headers("x-api-test: false")
    @authentication.Authenticated(promptLogin = false)
    @Post("/devices/mobile")
    Object sendDeviceProfile(@httpapi.Body MobileDeviceProfileSession mobileDeviceProfileSession,
                                                @Query("section") String section, @Query("transaction_id") String transactionId, Continuation<? super RestResult<DeviceProfileResponse>> continuation);
}
