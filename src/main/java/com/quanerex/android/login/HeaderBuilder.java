/*
 * Builds a map of HTTP request headers: user agent, language and client info always, plus location
 * when one is available, all produced by a new RequestHeaderFactory.
 */
package com.quanerex.android.login;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

class HeaderBuilder {
    HashMap<String, String> buildHeaders(Context context, String clientId) {
        HashMap<String, String> hashMap = new HashMap<>();
        // A null context yields an empty map, not null.
        if (context == null) {
            return hashMap;
        }
        RequestHeaderFactory createHelper = createHelper();
        hashMap.put("User-Agent", createHelper.getUserAgent(context, clientId));
        hashMap.put("Accept-Language", createHelper.getEncodedLocale());
        hashMap.put("X-Client-Info", createHelper.getEncodedDeviceParams(context, clientId));
        // X-Location is left out entirely when the encoded geolocation is null or empty.
        String encodedGeolocation = createHelper.getEncodedGeolocation(context);
        if (!TextUtils.isEmpty(encodedGeolocation)) {
            hashMap.put("X-Location", encodedGeolocation);
        }
        return hashMap;
    }

    private RequestHeaderFactory createHelper() {
        return new RequestHeaderFactory();
    }
}
