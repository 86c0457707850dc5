/*
 * Pairs WebView PermissionRequest resource strings with enum entries.
 */
package com.quanerex.android.mivitra.core.permissions

import android.webkit.PermissionRequest

enum class WebViewPermission(val value: String) {
    VoiceCapture(PermissionRequest.RESOURCE_AUDIO_CAPTURE),
    VideoCapture(PermissionRequest.RESOURCE_VIDEO_CAPTURE);

    companion object {
        /**
         * Unknown resource strings yield null rather than throwing.
         */
        fun fromValue(resource: String): WebViewPermission? = values().find { it.value == resource }
    }
}
