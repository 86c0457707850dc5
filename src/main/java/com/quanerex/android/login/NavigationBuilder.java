/*
 * Builds the navigation part of a login transaction. It combines the site set for the country, the
 * platform matched to the client id, and the optional per-attempt values passed in, with fast
 * track switched on.
 */
package com.quanerex.android.login;

import android.app.Application;
import android.text.TextUtils;

import com.quanerex.android.commons.core.model.SiteId;
import com.quanerex.android.login.api.data.LoginTransactionResource;

import app.util2.CountryManager;

import java.util.ArrayList;
import java.util.List;

final class NavigationBuilder {
    /**
     * Optional values are set only when non-empty. Declined is copied, so later changes to the
     * list do not affect it.
     */
    static LoginTransactionResource.Navigation buildNavigation(Application application, String userHint, String clientId, List<String> declinedMethods, String otp, String authenticationId, String loginType) {
        // A missing or blank site id falls back to SiteId.MLA; the value stored in the navigation
        // is the site's name in lower case.
        Enum siteId = CountryManager.getCountryConfig(application).getSiteId();
        if (siteId == null || TextUtils.isEmpty(siteId.toString())) {
            siteId = SiteId.MLA;
        }
        LoginTransactionResource.Navigation navigation = new LoginTransactionResource.Navigation();
        // A null or empty login type becomes "default"; any other value is kept as given.
        navigation.loginType = TextUtils.isEmpty(loginType) ? "default" : loginType;
        navigation.siteId = siteId.toString().toLowerCase();
        // Both the application id and the platform id come from the platform matched to the client
        // id.
        Platform platform = Platform.ofClientId(clientId);
        navigation.applicationId = platform.appId;
        navigation.platformId = platform.id;
        // Fast track starts on; a caller can turn it off afterwards, as the resource_not_found
        // retry does.
        navigation.fastTrack = true;
        if (declinedMethods != null && !declinedMethods.isEmpty()) {
            navigation.declined = new ArrayList(declinedMethods);
        }
        if (!TextUtils.isEmpty(userHint)) {
            navigation.userHint = userHint;
        }
        if (!TextUtils.isEmpty(otp)) {
            navigation.otp = otp;
        }
        if (!TextUtils.isEmpty(authenticationId)) {
            navigation.authenticationId = authenticationId;
        }
        return navigation;
    }
}
