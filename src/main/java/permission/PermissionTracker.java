/*
 * Sends one analytics event through Drasavel, listing each requested permission with whether it is
 * currently granted, plus the simple class name of the requesting context. trackPermissionRequest
 * first builds the per-permission results, then the property map, and then sends the event.
 */
package permission;

import android.content.Context;

import com.quanerex.android.drasavel.Drasavel;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks permissions
 */
@Deprecated(forRemoval = true, since = "19")
public final class PermissionTracker {

    private static String[] mapPermissionResults(Context context, String[] permissions) {
        String[] results = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // 0 is PERMISSION_GRANTED; every other result maps to the declined label.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permissions[i]) == 0) {
                results[i] = "PERMISSION_ACCEPTED";
            } else {
                results[i] = "PERMISSION_DECLINED";
            }
        }
        return results;
    }

    public static void trackPermissionRequest(Context context, String[] permissions) {
        // A null context, or null or empty permissions, sends no event.
        if (context == null) {
            return;
        }
        boolean arePermissionsValid = permissions != null && permissions.length != 0;
        if (arePermissionsValid) {
            String[] permissionResults = mapPermissionResults(context, permissions);
            boolean areResultsInvalid = permissionResults.length != permissions.length;
            if (areResultsInvalid) {
                return;
            }
            Map<String, String> properties = new HashMap<>();
            // If the same permission name appears twice, it collapses into one map key.
            for (int i = 0; i < permissions.length; i++) {
                properties.put(permissions[i], permissionResults[i]);
            }
            properties.put("PERMISSION_REQUEST_ACTIVITY", context.getClass().getSimpleName());

            Drasavel
                .eventBuilder("/mobile/requested_permissions")
                .putAll(properties)
                .send();
        }
    }
}
