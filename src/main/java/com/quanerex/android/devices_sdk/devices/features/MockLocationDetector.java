/*
 * Reports whether the most accurate last known location across the enabled providers came from a
 * mock provider. The result is null when there is no Context, when fine or coarse location
 * permission is missing, or on any exception, which is also sent to CrashTracker. Otherwise the
 * result is true or false.
 */
package com.quanerex.android.devices_sdk.devices.features;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.permissions.PermissionChecker;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.mobile_permissions.permissions.Permission;

import java.util.List;

/**
 * Checks if the most accurate last known location comes from a mock provider
 */
public class MockLocationDetector {

    private final transient Context context;
    private final PermissionChecker permissionChecker;

    public MockLocationDetector(final Context context, final PermissionChecker permissionChecker) {
        this.context = context;
        this.permissionChecker = permissionChecker;
    }

    @SuppressLint("MissingPermission")
    public Boolean isMockLocation() {

        if (this.context == null)
            return null;
        
        try {
            boolean hasFineLocationPermission = permissionChecker.isGranted(Permission.AccessFineLocation.INSTANCE);

            // Both permissions must be granted; if either is missing, the result is null, not
            // false.
            if (hasFineLocationPermission && permissionChecker.isGranted(Permission.AccessCoarseLocation.INSTANCE)) {
                final Boolean DEFAULT_VALUE = false;
                
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                // getProviders(true) lists only enabled providers.
                List<String> providerList = locationManager.getProviders(true);

                Location bestLocation = null;

                for (String provider : providerList) {
                    
                    Location location = locationManager.getLastKnownLocation(provider);
                    
                    if (location == null)
                        continue;
                    // A smaller accuracy value means a tighter radius, so a 5 m fix replaces a 20
                    // m one; providers with no cached location were already skipped.
                    if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy())
                        bestLocation = location;
                }
                // When no provider has a cached location, the result is false rather than null.
                return (bestLocation != null ? bestLocation.isFromMockProvider() : DEFAULT_VALUE);
            }
            return null;

        } catch (Exception e) {
            CrashTracker.logException(new TrackableException("Couldn't get lastKnownLocation", e));
            return null;
        }
    }
}
