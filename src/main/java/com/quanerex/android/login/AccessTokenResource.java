/*
 * Gson model pairing a token string with a nested application record.
 */
package com.quanerex.android.login;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.login.api.data.Resource;

@Model
public class AccessTokenResource extends Resource {

    @com.google.gson.annotations.SerializedName("token")
    public String token;

    /**
     * Parsed as a nested JSON object using ApplicationResource's own key mappings.
     */
    @com.google.gson.annotations.SerializedName("application")
    public ApplicationResource application;
}
