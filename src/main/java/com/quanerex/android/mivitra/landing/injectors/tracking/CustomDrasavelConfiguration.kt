/*
 * Configures Drasavel tracking for a landing screen. Tracking is always on, in normal mode, with
 * no custom path. Each track is reported as a generic landing event. The landing URI is kept as a
 * string and the deeplink as raw text. On each customize call the deeplink is parsed and passed
 * with the URL to trackGenericLanding, always as the main URL.
 */
package com.quanerex.android.mivitra.landing.injectors.tracking

import android.content.Context
import android.net.Uri

import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import com.quanerex.android.drasavel.utils.DeeplinkWrapper

internal class CustomDrasavelConfiguration(uri: Uri, private val deeplink: String) : DrasavelBehaviour.DrasavelBehaviourConfiguration {

    private val url: String = uri.toString()

    override fun getOnCustomizeTrack(): DrasavelBehaviour.OnCustomizeTrack {
        return object : DrasavelBehaviour.OnCustomizeTrack {
            override fun customize(builder: TrackBuilder) {
                // Parsed on each call rather than once at construction.
                val deeplinkUri = Uri.parse(deeplink)
                trackGenericLanding(builder, deeplinkUri, url, true)
            }
        }
    }

    override fun getTrackMode(): TrackMode {
        return TrackMode.NORMAL
    }

    override fun isTrackingEnabled(): Boolean {
        return true
    }

    override fun getCustomPath(context: Context): String? {
        return null
    }

    companion object {
        /**
         * Writes the fixed "/landing/generic" path, the URL, version "3" and the is_main_url flag.
         * Only for the main URL does it try to resolve a deeplink path, and it sets that path only
         * when DeeplinkWrapper.parse returns non-null. Otherwise the track carries no deeplink
         * path.
         */
        internal fun trackGenericLanding(
            builder: TrackBuilder,
            deeplink: Uri,
            url: String,
            isMainUrl: Boolean
        ) {
            builder.setPath("/landing/generic")
            builder.withData("url", url)
            builder.withData("version", "3")
            builder.withData("is_main_url", isMainUrl)
            if (isMainUrl) {
                val manifestPath = DeeplinkWrapper.parse(deeplink)
                if (manifestPath != null) {
                    builder.setDeeplinkPath(manifestPath)
                }
            }
        }
    }
}
