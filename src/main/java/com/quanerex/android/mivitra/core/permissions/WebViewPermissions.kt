/*
 * Converts WebView permission lists, order kept, into app Permission arrays or resource string
 * arrays.
 */
package com.quanerex.android.mivitra.core.permissions

import com.quanerex.android.mobile_permissions.permissions.Permission

fun List<WebViewPermission>.toPermissions(): Array<Permission> {
    // Exhaustive when: adding an enum entry requires a mapping here.
    return map { resource ->
        when (resource) {
            WebViewPermission.VoiceCapture -> Permission.RecordAudio
            WebViewPermission.VideoCapture -> Permission.Camera
        }
    }
        .toTypedArray()
}

val List<WebViewPermission>.values
    get() = map { resource ->
        resource.value
    }
        .toTypedArray()
