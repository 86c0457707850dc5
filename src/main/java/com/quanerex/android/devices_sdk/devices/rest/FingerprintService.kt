/*
 * Sends a device profile session to a REST endpoint and returns the profile id from the reply, or
 * null. sendFingerprint gets a new client from the client getter and calls it with the session,
 * section and optional metadata. It then chains success, error and exception handlers on the
 * result. HTTP errors and exceptions both go through reportError to the app's error reporter, and
 * the caller gets null.
 */
package com.quanerex.android.devices_sdk.devices.rest

import app.network.adapter.ResultCallAdapterFactory
import app.singleton.RestClientFactory.newBuilder
import appconfig.AppConfigHolder
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession
import com.quanerex.android.restclient.extension.onError
import com.quanerex.android.restclient.extension.onException
import com.quanerex.android.restclient.extension.onSuccess
import converters.GsonConverters

class FingerprintService {
    /**
     * Field names map to snake_case on the wire, so profileId is read as profile_id. Built on each
     * use, on the REST client and base URL of that moment.
     */
    private val client: DeviceProfileApi get() =
        newBuilder(BASE_URL)
            .addConverterFactory(
                GsonConverters.create(
                    GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create()
                )
            )
            .addCallAdapterFactory(ResultCallAdapterFactory.create())
            .create(DeviceProfileApi::class.java)

    suspend fun sendFingerprint(
        fingerprint: MobileDeviceProfileSession,
        section: String,
        metadata: String? = null
    ): String? {
        // This stays null unless onSuccess runs, so any failed call returns null to the caller.
        var profileID: String? = null
        client.sendDeviceProfile(fingerprint, section, metadata)
            .onSuccess { response ->
                profileID = response.profileId
            }.onError { error, errorBody ->
                // Only status codes outside 1xx/2xx are reported
                if (error !in (100 until 300)) {
                    // For example, status 404 falls outside 100..299 and is reported with its
                    // error body.
                    reportError("sendFingerprint for section $section", "http error: $error - $errorBody")
                }
            }.onException { exception ->
                reportError("sendFingerprint for section $section", "exception: $exception")
            }
        return profileID
    }

    fun reportError(action: String, info: String) {
        // The action and info are joined into one message, then recorded with an empty attribute
        // map.
        val exception = TrackableException("FingerprintService: $action: $info")
        AppConfigHolder
            .errorReporter
            .recordError(exception, emptyMap())
    }

    /**
     * BASE_URL is a getter, so the system property is read again each time a client is built. It
     * falls back to the public URL when the property is unset, so the `!!` cannot fail.
     */
    companion object {
        // The setting valdatec.fingerprint.url points it at a server on this machine.
        private val BASE_URL get() = System.getProperty("valdatec.fingerprint.url", "https://api.quanerex.com")!!
    }
}
