/*
 * Assembles the RequestContextResource sent with login requests. It fills in a fixed client type
 * and login version, then a device profile session converted to a generic JSON tree. It also adds
 * a client state holding the device id and the TOTP device group id. Each device lookup is wrapped
 * so a failure is reported to CrashTracker and leaves that field null instead of stopping the
 * build. A stored recaptcha session is carried into the new context only when its recaptchaV3
 * value is non-empty.
 */
package com.quanerex.android.login;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.serialization.ParserFactory;
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession;
import com.quanerex.android.login.api.data.RequestContextResource;
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider;

/**
 * Utility class for creating the request context transactions
 */
final class RequestContextFactory {

    private static final String CLIENT_TYPE = "mobile";
    private static final String LOGIN_VERSION = "18.5.0";


    static RequestContextResource createRequestContext(final Application application) {
       // With no stored properties, no recaptcha session is carried over.
       return buildRequestContext(application, null);
    }

    static RequestContextResource buildRequestContext(final Application application, final RequestContextResource storedProperties) {
        final RequestContextResource requestContext = new RequestContextResource();
        requestContext.clientType = CLIENT_TYPE;
        requestContext.loginVersion = LOGIN_VERSION;
        requestContext.deviceProfileSession = buildDeviceProfileSession(application);
        requestContext.clientState = buildClientState(application);

        if (storedProperties != null) {
            final RequestContextResource.GoogleRecaptchaSession recaptchaSession = storedProperties.googleRecaptchaSession;
            // A session with an empty recaptchaV3 is dropped, so the new context has no
            // googleRecaptchaSession field at all.
            if (recaptchaSession != null && !TextUtils.isEmpty(recaptchaSession.recaptchaV3)) {
                requestContext.googleRecaptchaSession = storedProperties.googleRecaptchaSession;
            }
        }

        return requestContext;
    }

    private static RequestContextResource.ClientState buildClientState(final Application application) {
        final String deviceId = getDeviceId(application);
        final String groupId = getTotpGroupId(application);
        final RequestContextResource.ClientState clientState = new RequestContextResource.ClientState();
        // The device id is sent under the ftid field and may be null when the lookup failed.
        clientState.ftid = deviceId;
        clientState.totpInAppDeviceGroupId = groupId;
        return clientState;
    }

    private static String getDeviceId(final Application application) {
        try {
            return MobileDeviceProfileSession.getDeviceId(application);
        } catch (final Exception exception) {
            // Any exception from the device id lookup is reported and turned into a null ftid.
            reportCreationError("ftid", exception);
        }

        return null;
    }

    private static RequestContextResource.DeviceProfileSession buildDeviceProfileSession(final Application application) {
        JsonObject data = null;
        try {
            Context applicationContext = application.getApplicationContext();
            final MobileDeviceProfileSession mobileDeviceProfileSession = new MobileDeviceProfileSession(applicationContext);
            // Serializing and reparsing turns the profile object into a JsonObject tree, so it can
            // be embedded as free-form data.
            final String serialized = ParserFactory.getDefault().toJson(mobileDeviceProfileSession);
            data = ParserFactory.getDefault().fromJson(serialized, JsonObject.class);
        } catch (final Exception exception) {
            reportCreationError("mobile_device_profile_session", exception);
        }

        // A DeviceProfileSession is always returned, even when its data is null after a failure.
        final RequestContextResource.DeviceProfileSession deviceProfileSession = new RequestContextResource.DeviceProfileSession();
        deviceProfileSession.data = data;
        return deviceProfileSession;
    }

    private static String getTotpGroupId(final Application application) {
        try {
            return GroupIdProvider.getGroupId(application);
        } catch (final IllegalArgumentException | NullPointerException exception) {
            reportCreationError("totpInAppDeviceGroupId", exception);
        }

        return null;
    }

    private static void reportCreationError(final String contextName, final Exception exception) {
        // Every failure is logged under one creation_error key, and the message names which
        // context field failed.
        final TrackableException trackableException = new TrackableException("Error generating " + contextName + ": contact @AuthTeam", exception);
        CrashTracker.logExceptionWithContext(RequestContextFactory.class.getName(), "creation_error", trackableException);
    }

    private RequestContextFactory() {
        /* Prevent instantiation */
    }
}
