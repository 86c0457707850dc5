/*
 * Declares an empty final class with no members.
 */
package com.quanerex.android.devices_sdk.devices;

public final class DevicesSdkUtils {
}
