/*
 * Serializable name and value pair that labels one device identifier in the profile's vendor id
 * list.
 */
package com.quanerex.android.devices_sdk.devices;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
class VendorId implements Serializable {

    /**
     * UID generated for the serializable class
     */
    private static final long serialVersionUID = -286903146512717252L;
    /**
     * Both are stored exactly as given, with no checks, and never change.
     */
    private final String name;
    private final String value;

    VendorId(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
