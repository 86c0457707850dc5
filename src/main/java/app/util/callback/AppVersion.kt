/*
 * Holds an app's version name and version code, both as strings, with value equality so two
 * instances with the same pair compare and hash alike.
 */
package app.util.callback

import kotlinx.serialization.Serializable

/**
 * Represents the version of an Android app.
 */
@Serializable
class AppVersion(val versionName: String, val versionCode: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersion) return false

        if (versionName != other.versionName) return false
        if (versionCode != other.versionCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = versionName.hashCode()
        // Mixes both fields, so objects that equals treats as equal always get the same hash.
        result = 31 * result + versionCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "MLAppVersion(versionName=$versionName, versionCode=$versionCode)"
    }

    companion object
}
