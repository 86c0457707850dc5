package com.quanerex.android.login;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.login.api.data.Resource;

import java.util.Set;

/**
 * Session data: access tokens, device profile and granted scopes.
 */
@Model
public class SessionResource extends Resource {

    @Model
    public static class DeviceProfile {

        @f9.c_2("id")
        public String id;
    }

    @f9.c_2("access_tokens")
    public Set<AccessTokenResource> accessTokens;

    @f9.c_2("device_profile")
    public DeviceProfile deviceProfile;

    @f9.c_2("scopes")
    public Set<String> scopes;
}
