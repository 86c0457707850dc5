/*
 * Carries the outcome of a permission request through the event bus: the request code, an optional
 * caller id and a list of per-permission results. areGranted combines per-permission lookups with
 * AND. Each lookup counts an empty name, or a name absent from the list, as granted.
 */
package com.quanerex.android.permission.permissions;

import android.text.TextUtils;

import permission.PermissionResult;

import java.io.Serializable;
import java.util.List;

@Deprecated(since = "19", forRemoval = true)
public class PermissionsResultEvent implements Serializable {
    private final String callerId;
    private List<PermissionResult> permissions;
    /**
     * Stays 0 until setRequestCode is called.
     */
    private int requestCode;


    private boolean isGranted(CharSequence permission) {
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        // The results list must be set before any lookup, because a null list throws
        // NullPointerException here.
        for (PermissionResult result : permissions) {
            if (result.getPermission().equals(permission)) {
                return result.isGranted();
            }
        }
        // Example: if the results list only fine location as denied, a query for coarse location
        // ends here and returns true.
        return true;
    }

    public boolean areGranted(String[] permissions) {
        // A null or empty query counts as all granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean areGranted = true;
        for (String permission : permissions) {
            // The && skips further lookups once one permission is denied.
            areGranted = areGranted && isGranted(permission);
        }
        return areGranted;
    }

    public PermissionsResultEvent(String callerId) {
        this.callerId = callerId;
    }

    public PermissionsResultEvent() {
        callerId = null;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setPermissions(List<PermissionResult> permissions) {
        this.permissions = permissions;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public String toString() {
        return "PermissionsResultEvent{" +
                "callerId='" + callerId + '\'' +
                ", permissions=" + permissions +
                ", requestCode=" + requestCode +
                '}';
    }
}
