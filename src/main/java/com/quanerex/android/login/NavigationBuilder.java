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
     * Arguments in order: application, user hint, client id, declined methods, otp, authentication
     * id, login type. Optional values are set only when non-empty. Declined is copied, so later
     * changes to the list do not affect it.
     */
    static LoginTransactionResource.Navigation buildNavigation(Application application, String str, String str2, List<String> list, String str3, String str4, String str5) {
        Enum siteId = CountryManager.getCountryConfig(application).getSiteId();
        // A missing or blank site id falls back to MLA and is sent lower-cased, for example "mla".
        if (siteId == null || TextUtils.isEmpty(siteId.toString())) {
            siteId = SiteId.MLA;
        }
        LoginTransactionResource.Navigation navigation = new LoginTransactionResource.Navigation();
        navigation.loginType = TextUtils.isEmpty(str5) ? "default" : str5;
        navigation.siteId = siteId.toString().toLowerCase();
        Platform ofClientId = Platform.ofClientId(str2);
        navigation.applicationId = ofClientId.appId;
        navigation.platformId = ofClientId.id;
        navigation.fastTrack = true;
        if (list != null && !list.isEmpty()) {
            navigation.declined = new ArrayList(list);
        }
        if (!TextUtils.isEmpty(str)) {
            navigation.userHint = str;
        }
        if (!TextUtils.isEmpty(str3)) {
            navigation.otp = str3;
        }
        if (!TextUtils.isEmpty(str4)) {
            navigation.authenticationId = str4;
        }
        return navigation;
    }
}
