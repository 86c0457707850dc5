/*
 * Static deeplink helpers. One asks the package manager which activities would open a URI with a
 * VIEW intent. Another wraps a message in a validation-error map. A third checks whether a
 * response map carries a non-empty deeplink string.
 */
package com.quanerex.android.mivitra.webkitcomponent.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeeplinkUtils {
    public static boolean isDeeplinkHandled(final Context context, final String deeplink, final boolean checkInternal) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        boolean currentAppHandlesIt = false;
        // With checkInternal, the result is true only when at least one resolving activity belongs
        // to this app's own package. Otherwise any installed handler counts.
        if (checkInternal) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                    currentAppHandlesIt = true;
                    break;
                }
            }
            return currentAppHandlesIt;
        } else {
            return resolveInfoList != null && resolveInfoList.size() > 0;
        }
    }

    public static Object buildValidationError(final String info) {
        Map<String, Object> response = new HashMap<>();
        // The result is a plain map with exactly two keys, cause and info. HashMap accepts a null
        // info.
        response.put("cause", "validation_error");
        response.put("info", info);
        return response;
    }

    public static boolean hasDeeplink(final Object response) {
        if (!(response instanceof Map)) {
            return false;
        }

        // Raw Map cast: any Map type is accepted and only its deeplink entry is read.
        final Object deeplink = ((Map) response).get("deeplink");

        return (deeplink instanceof String && !TextUtils.isEmpty((String) deeplink));
    }
}
