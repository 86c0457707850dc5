/*
 * Requests fine and coarse location and reports the outcome through one of two callbacks. It
 * registers itself on the default EventBus when built. On a PermissionsResultEvent carrying
 * request code 42451, it unregisters and calls onGranted if either permission counts as granted,
 * or onDenied otherwise. Events with any other code are ignored and keep it registered.
 */
package com.quanerex.android.permission.dataprivacy;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.quanerex.android.permission.PermissionCallback;
import com.quanerex.android.permission.permissions.PermissionsResultEvent;

import de.greenrobot.event.EventBus;

@Deprecated(since = "19", forRemoval = true)
public class LocationPermissionRequester {
    final String fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    final String coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
    final PermissionCallback onGranted;
    final PermissionCallback onDenied;

    LocationPermissionRequester(PermissionCallback onGranted, PermissionCallback onDenied) {
        this.onGranted = onGranted;
        this.onDenied = onDenied;
        EventBus.getDefault().register(this);
    }

    public void onEvent(PermissionsResultEvent event) {
        if (event == null) {
            return;
        }

        // Must match the code passed in requestPermissions below.
        if (event.getRequestCode() == 42451) {
            EventBus.getDefault().unregister(this);
            // areGranted treats a permission missing from the results as granted. So a result list
            // naming neither permission leads to onGranted.
            if (!event.areGranted(new String[]{fineLocationPermission}) && !event.areGranted(new String[]{coarseLocationPermission})) {
                // permission denied
                onDenied.execute();
            } else {
                // permission granted
                onGranted.execute();
            }
        }
    }

    public void requestPermissions(final FragmentActivity activity) {
        if (activity == null) {
            // With a null activity, nothing is requested and the instance stays registered.
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted through runOnUiThread, so requestPermissions may be called from any
                // thread.
                activity.requestPermissions(new String[]{fineLocationPermission, coarseLocationPermission}, 42451);
            }
        });
    }

}
