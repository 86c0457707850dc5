package permissions;

import android.content.Context;

/**
 * Told by a web page host whether the permissions that a bridge command needs were granted.
 */
public interface PermissionsCallback {

    void onGranted(Context context);

    void onDenied(Context context);
}
