/*
 * Describes the active network as a short string for analytics: the subtype name when it is
 * non-empty, otherwise the type name, or "NONE" when there is no active network. A null context
 * throws IllegalArgumentException.
 */
package com.valdatec.tracks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkTypeHelper {
    static String getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo != null) {
            // A subtype name is preferred; a null or empty subtype falls back to the broader type
            // name.
            return activeNetworkInfo.getSubtypeName() == null || activeNetworkInfo.getSubtypeName().isEmpty() ? activeNetworkInfo.getTypeName() : activeNetworkInfo.getSubtypeName();
        }
        return "NONE";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                return connectivityManager.getActiveNetworkInfo();
            }
            return null;
        }
        throw new IllegalArgumentException("context cannot be null");
    }
}
