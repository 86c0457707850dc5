/*
 * Takes a one-time snapshot of hardware facts in the constructor: build product, device, brand and
 * manufacturer, the primary CPU ABI, screen density and a set of feature flags. Each flag is a
 * PackageManager.hasSystemFeature query, so it reflects what the device declares, not whether the
 * hardware is usable right now. The context is needed only during construction, and all other
 * fields are plain values that serialize with the device profile.
 */
package com.quanerex.android.security.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quanerex.android.commons.serialization.annotations.Model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@Model
@SuppressFBWarnings
class VendorSpecificAttributes implements Serializable {

    private static final long serialVersionUID = 8098381670948780347L;

    /**
     * Build constants are read during field initialization, before the constructor body runs.
     */
    private final String product = Build.PRODUCT;
    private final String device = Build.DEVICE;
    private final String brand = Build.BRAND;
    private final String manufacturer = Build.MANUFACTURER;
    /**
     * Transient, so serialization skips it; it is only read by the private helpers called from the
     * constructor, so its absence after deserialization changes no field.
     */
    private final transient Context context;

    private float screenDensity;
    private String platform;
    private boolean featureAccelerometer;
    private boolean featureBluetooth;
    private boolean featureCamera;
    private boolean featureCompass;
    private boolean featureFlash;
    private boolean featureFrontCamera;
    private boolean featureGps;
    private boolean featureGyroscope;
    private boolean featureMicrophone;
    private boolean featureNfc;
    private boolean featureTelephony;
    private boolean featureTouchScreen;

    VendorSpecificAttributes(final Context context)
    {
        this.context = context;

        featureCamera = hasCamera();
        featureFlash = hasFlash();
        featureFrontCamera = hasFrontCamera();
        platform = getPlatform();
        featureAccelerometer = hasAccelerometer();
        featureBluetooth = hasBluetooth();
        featureCompass = hasCompass();
        featureGps = hasGps();
        featureGyroscope = hasGyroscope();
        featureMicrophone = hasMicrophone();
        featureNfc = hasNfc();
        featureTelephony = hasTelephony();
        featureTouchScreen = hasTouchScreen();
        screenDensity = getScreenDensity();
    }

    /**
     * On Lollipop and later the first SUPPORTED_ABIS entry is the device's preferred ABI, such as
     * arm64-v8a; earlier releases expose only the single CPU_ABI field.
     */
    private String getPlatform()
    {
        String cpuAbi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            cpuAbi = Build.SUPPORTED_ABIS[0];
        }
        else
        {
            cpuAbi = Build.CPU_ABI;
        }
        return cpuAbi;
    }

    private float getScreenDensity()
    {
        // Display scale factor relative to a 160 dpi baseline, so a 480 dpi screen reports 3.0.
        return context.getResources().getDisplayMetrics().density;
    }

    private boolean hasAccelerometer()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    private boolean hasBluetooth()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * FEATURE_CAMERA refers to a rear-facing camera; the front camera is checked separately by
     * hasFrontCamera.
     */
    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    private boolean hasCamera()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private boolean hasCompass()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }

    private boolean hasFlash()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private boolean hasFrontCamera()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    private boolean hasGps()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    private boolean hasGyroscope()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    private boolean hasMicrophone()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    private boolean hasNfc()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    private boolean hasTelephony()
    {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private boolean hasTouchScreen() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }
}
