/*
 * Builds the analytics tracks for the in-app TOTP conformity flow. Each method takes a
 * ConformityDataTrack, turns it into a map with toMap, and passes it to the inherited addTrackData
 * together with a Drasavel builder. Screen paths use viewBuilder, and on_click paths use
 * eventBuilder. No state is kept between calls, so the methods can be called in any order.
 */
package app.conformity

import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.security_two_fa.totpinapp.tracking.TrackDataWriter

class ConformityTracker : TrackDataWriter() {

    fun trackCancel(trackData: ConformityDataTrack): TrackBuilder {
        // The with block returns the result of addTrackData, not the builder created here, so the
        // caller gets whatever TrackBuilder addTrackData hands back.
        return with(Drasavel.viewBuilder(PATH_CONFORMITY_CANCEL)) {
            addTrackData(this, trackData.toMap())
        }
    }

    fun trackCancelOnClick(trackData: ConformityDataTrack): TrackBuilder {
        return with(Drasavel.eventBuilder(PATH_CONFORMITY_CANCEL_ON_CLICK)) {
            addTrackData(this, trackData.toMap())
        }
    }

    /**
     * Works like the fixed-path view methods, but the caller supplies the path, for conformity
     * screens that have no constant below.
     */
    fun trackCustomPath(path: String, trackData: ConformityDataTrack): TrackBuilder {
        return with(Drasavel.viewBuilder(path)) {
            addTrackData(this, trackData.toMap())
        }
    }

    fun trackErrorOnClick(trackData: ConformityDataTrack): TrackBuilder {
        return with(Drasavel.eventBuilder(PATH_CONFORMITY_ERROR_ON_CLICK)) {
            addTrackData(this, trackData.toMap())
        }
    }

    fun trackOnClick(trackData: ConformityDataTrack): TrackBuilder {
        return with(Drasavel.eventBuilder(PATH_CONFORMITY_ON_CLICK)) {
            addTrackData(this, trackData.toMap())
        }
    }

    fun trackSuccess(trackData: ConformityDataTrack): TrackBuilder {
        return with(Drasavel.viewBuilder(PATH_CONFORMITY_SUCCESS)) {
            addTrackData(this, trackData.toMap())
        }
    }

    fun trackSuccessOnClick(trackData: ConformityDataTrack): TrackBuilder {
        return with(Drasavel.eventBuilder(PATH_CONFORMITY_SUCCESS_ON_CLICK)) {
            addTrackData(this, trackData.toMap())
        }
    }

    fun trackConformity(trackData: ConformityDataTrack): TrackBuilder {
        return with(Drasavel.viewBuilder(PATH_CONFORMITY)) {
            addTrackData(this, trackData.toMap())
        }
    }

    /**
     * The paths form a tree under the base conformity path, and every click path ends in
     * /on_click.
     */
    companion object {
        private const val PATH_CONFORMITY = "/authenticators/totp_in_app/conformity"
        private const val PATH_CONFORMITY_ON_CLICK = "/authenticators/totp_in_app/conformity/on_click"
        private const val PATH_CONFORMITY_CANCEL = "/authenticators/totp_in_app/conformity/cancel"
        private const val PATH_CONFORMITY_CANCEL_ON_CLICK = "/authenticators/totp_in_app/conformity/cancel/on_click"
        private const val PATH_CONFORMITY_ERROR_ON_CLICK = "/authenticators/totp_in_app/conformity/error/on_click"
        private const val PATH_CONFORMITY_SUCCESS = "/authenticators/totp_in_app/conformity/success"
        private const val PATH_CONFORMITY_SUCCESS_ON_CLICK = "/authenticators/totp_in_app/conformity/success/on_click"
    }

}
