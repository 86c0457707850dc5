/*
 * Serializable record pairing a package name with a name and a nullable Boolean enabled flag, all
 * filled in by the constructor.
 */
package com.quanerex.android.devices_sdk.devices.features;

import java.io.Serializable;

public class AccessibilityPackage implements Serializable {
    String packageName;
    String name;
    Boolean enabled;

    public AccessibilityPackage(String packageName, String name, Boolean enabled) {
        this.packageName = packageName;
        this.name = name;
        this.enabled = enabled;
    }
}
