/*
 * Gson-mapped session data from the login API: the access tokens, the device profile id and the
 * granted scopes. Both collections are sets, so duplicate entries collapse when they are read.
 */
package com.quanerex.android.login;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.login.api.data.Resource;

import java.util.Set;

@Model
public class SessionResource extends Resource {

    @Model
    public static class DeviceProfile {

        @com.google.gson.annotations.SerializedName("id")
        public String id;
    }

    @com.google.gson.annotations.SerializedName("access_tokens")
    public Set<AccessTokenResource> accessTokens;

    @com.google.gson.annotations.SerializedName("device_profile")
    public DeviceProfile deviceProfile;

    @com.google.gson.annotations.SerializedName("scopes")
    public Set<String> scopes;
}
