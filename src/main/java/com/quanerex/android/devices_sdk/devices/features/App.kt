/*
 * A Serializable value made of an app label and how long ago the app was installed, compared by
 * both fields.
 */
package com.quanerex.android.devices_sdk.devices.features

import java.io.Serializable

class App(private val name: String, private val installedTime: Long) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is App) return false

        if (name != other.name) return false
        if (installedTime != other.installedTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Combines name and installedTime with the 31 multiplier, matching the two fields checked
        // in equals.
        result = 31 * result + installedTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "App(name=$name, installedTime=$installedTime)"
    }

}
