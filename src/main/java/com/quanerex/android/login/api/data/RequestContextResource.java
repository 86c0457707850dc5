/*
 * Bundles the context carried by login responses and transactions: api version, client type,
 * free-form JSON extras, client state, device profile data, an attestation token and a reCAPTCHA
 * session. Each ChallengeResponseResource.Response starts with an empty instance of it.
 */
package com.quanerex.android.login.api.data;

import com.google.gson.JsonObject;
import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class RequestContextResource implements Serializable {

    /**
     * Version of the login api.
     */
    public String loginVersion;

    /**
     * ClientType of the login api.
     */
    public String clientType;

    /**
     * Extra information for the API in JSON form.
     */
    public JsonObject extras;

    /**
     * These nested parts stay null until a caller or the JSON fills them; Response creates only
     * the outer object.
     */
    public ClientState clientState;

    public DeviceProfileSession deviceProfileSession;

    public Attestation attestation;

    public GoogleRecaptchaSession googleRecaptchaSession;

    @Model
    public static class ClientState {
        public String ftid;

        public String totpInAppDeviceGroupId;
    }

    @Model
    public static class DeviceProfileSession {
        public JsonObject data;
    }

    @Model
    public static class GoogleRecaptchaSession {
        public String action;
        public String recaptchaV3;
    }

    @Model
    public static class Attestation {
        public String token;

        public Attestation(final String token) {
            this.token = token;
        }
    }
}
