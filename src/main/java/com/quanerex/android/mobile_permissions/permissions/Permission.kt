package com.quanerex.android.mobile_permissions.permissions

import android.Manifest
import android.os.Build
import app.platform.sdk.SdkVersionSource
import java.io.Serializable

/**
 * A permission the app asks for, with the manifest permissions that make it up.
 */
sealed class Permission(vararg val manifestPermissions: String) : Serializable, SdkVersionSource {

    data object AccessFineLocation : Permission(Manifest.permission.ACCESS_FINE_LOCATION)

    data object AccessCoarseLocation : Permission(Manifest.permission.ACCESS_COARSE_LOCATION)

    data object Camera : Permission(Manifest.permission.CAMERA)

    data object RecordAudio : Permission(Manifest.permission.RECORD_AUDIO)

    data object GetAccounts : Permission(Manifest.permission.GET_ACCOUNTS)

    /**
     * Asked for from Android 13; before that, notifications need no permission.
     */
    data object PostNotifications : Permission(Manifest.permission.POST_NOTIFICATIONS) {
        fun isGrantedOrDefault(check: () -> Boolean) = sdkVersion < Build.VERSION_CODES.TIRAMISU || check()
    }

    /**
     * From Android 11 the app writes its own and shared files without this permission.
     */
    data object WriteExternalStorage : Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
        fun isGrantedOrDefault(check: () -> Boolean) = sdkVersion >= Build.VERSION_CODES.R || check()
    }

    /**
     * The Bluetooth permissions exist from Android 12; before that they are granted at install.
     */
    object VersionResolver {
        fun resolve(sdkVersion: Int, permission: String): Array<String> =
            if (sdkVersion >= Build.VERSION_CODES.S) arrayOf(permission) else emptyArray()
    }
}
