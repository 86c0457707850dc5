/*
 * Wraps an array of App entries as a Serializable value. Equality, hash and text use the array
 * contents, because arrays otherwise compare by identity.
 */
package com.quanerex.android.devices_sdk.devices.features

import java.io.Serializable

class AltMessagingAppsInfo(
    private val info: Array<App>
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AltMessagingAppsInfo) return false

        if (!info.contentEquals(other.info)) return false

        return true
    }

    override fun hashCode(): Int {
        return info.contentHashCode()
    }

    override fun toString(): String {
        return "AltMessagingAppsInfo(info=${info.contentToString()})"
    }
}
