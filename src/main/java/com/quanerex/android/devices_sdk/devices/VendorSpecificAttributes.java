/*
 * Captures a serializable snapshot of the device for a model: build strings read when the object
 * is created and, when a PackageManager is given, hardware feature flags, the primary ABI, screen
 * density and the default locale's language tag. The context and package manager are transient, so
 * only the captured values are serialized. Without a PackageManager every feature flag stays
 * false, density stays 0, and platform and the language tag stay null.
 */
package com.quanerex.android.devices_sdk.devices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.Locale;

@Model
class VendorSpecificAttributes implements Serializable {

    /**
     * Pinned so data serialized from this class stays readable; changing it makes existing
     * serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 8098381670948780347L;

    /**
     * Used only while constructing, to read the display density.
     */
    private final transient Context context;

    /**
     * Field initializers run on every construction, so the four build strings are set even when
     * packageManager is null.
     */
    private final String product = Build.PRODUCT;

    private final String device = Build.DEVICE;

    private final String brand = Build.BRAND;

    private final String manufacturer = Build.MANUFACTURER;

    private transient PackageManager packageManager;

    private boolean featureCamera;

    private boolean featureFlash;

    private boolean featureFrontCamera;

    private String platform;

    private boolean featureAccelerometer;

    private boolean featureBluetooth;

    private boolean featureCompass;

    private boolean featureGps;

    private boolean featureGyroscope;

    private boolean featureMicrophone;

    private boolean featureNfc;

    private boolean featureTelephony;

    private boolean featureTouchScreen;

    private float screenDensity;

    /**
     * BCP 47 tag of the default locale at construction, for example "en-US".
     */
    private String deviceLanguaje;

    VendorSpecificAttributes(Context context, PackageManager packageManager) {
        this.context = context;

        // Every feature read goes through packageManager, so the whole block is skipped when it is
        // null, including density and language, which don't need it.
        if (packageManager != null) {
            this.packageManager = packageManager;

            featureCamera = hasCamera();
            featureFlash= hasFlash();
            featureFrontCamera = hasFrontCamera();
            platform = getPrimaryAbi();

            featureAccelerometer = hasAccelerometer();
            featureBluetooth = hasBluetooth();
            featureCompass = hasCompass();
            featureGps = hasGps();
            featureGyroscope = hasGyroscope();
            featureMicrophone= hasMicrophone();
            featureNfc = hasNfc();
            featureTelephony = hasTelephony();
            featureTouchScreen = hasTouchScreen();
            screenDensity = getScreenDensity();
            deviceLanguaje = getLanguageTag();
        }
    }

    private String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    private String getPrimaryAbi() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the ABI the device prefers most.
        return Build.SUPPORTED_ABIS[0];
    }

    private float getScreenDensity() {
        // Scale factor relative to 160 dpi, for example 2.0 on a 320 dpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    @SuppressWarnings("SameReturnValue")
    private boolean hasAccelerometer() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    @SuppressWarnings("SameReturnValue")
    private boolean hasBluetooth() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    private boolean hasCamera() {
        // FEATURE_CAMERA means a camera facing away from the screen; the front camera is checked
        // separately.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private boolean hasCompass() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }

    @SuppressWarnings("SameReturnValue")
    private boolean hasFlash() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @SuppressWarnings("SameReturnValue")
    private boolean hasFrontCamera() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    @SuppressWarnings("SameReturnValue")
    private boolean hasGps() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    private boolean hasGyroscope() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    @SuppressWarnings("SameReturnValue")
    private boolean hasMicrophone() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    private boolean hasNfc() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    @SuppressWarnings("SameReturnValue")
    private boolean hasTelephony() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }


    private boolean hasTouchScreen() {
        // Each has method reports only whether the device declares that system feature, not
        // whether it is currently usable.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }
}
