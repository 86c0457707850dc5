/*
 * Holds the phone validation challenge's data as parsed by PhoneValidationMapper. It covers the
 * phone and its formatted forms, the code length, the suggested and available channels, and an
 * animation duration range. Snake_case JSON keys are mapped through SerializedName.
 */
package com.quanerex.android.login.api.data;

import com.quanerex.android.commons.serialization.annotations.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Model
public class PhoneValidationResource extends Resource {

    public String id;
    public String flow;
    public String channel;
    public Phone phone;

    /**
     * A primitive int, so an absent code_length reads as 0.
     */
    @SerializedName("code_length")
    public int codeLength;

    @SerializedName("suggested_channel")
    public String suggestedChannel;

    @SerializedName("available_channels")
    public List<String> availableChannels;

    @SerializedName("user_identifier")
    public String userIdentifier;

    public Animation animation;

    @Model
    public static class Animation {
        public Duration duration;
    }

    @Model
    public static class Duration {
        /**
         * Both bounds also default to 0 when missing.
         */
        public int min;
        public int max;
    }

    @Model
    public static class Phone {
        @SerializedName("country_code")
        public String countryCode;
        public String number;
        public Formatting formatting;
    }

    @Model
    public static class Formatting {
        public String international;
        public String national;
    }
}
