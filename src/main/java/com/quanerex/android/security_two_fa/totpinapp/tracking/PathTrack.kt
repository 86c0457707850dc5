/*
 * Pairs each tracker path of the in-app code flow with the TrackType it is sent as.
 * BaseTrackBuilder.createTrackBuilder passes both values to the tracker's newBuilder. Two entries,
 * ENROLLMENT and ENROLLMENT_SUCCESS, are VIEW; the other twelve are EVENT.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

import com.quanerex.android.drasavel.TrackType

/**
 * The tracker paths of the in-app code flows, each with its track type.
 */
enum class PathTrack(val trackType: TrackType, val path: String) {
    BUILD_CODE(TrackType.EVENT, "/authenticators/totp_in_app/build_code"),
    GROUP_ID(TrackType.EVENT, "/authenticators/totp_in_app/group_id"),
    /**
     * This VIEW entry's path is the prefix of the on-click and end events that follow it.
     */
    ENROLLMENT(TrackType.VIEW, "/authenticators/totp_in_app/enrollment"),
    ENROLLMENT_ONCLICK(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/on_click"),
    ENROLLMENT_END(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/end"),
    REAUTH(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/reauth"),
    /**
     * The massive and transparent flows each have a start event plus an end event one level below
     * it.
     */
    ENROLLMENT_MASSIVE(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/massive"),
    ENROLLMENT_MASSIVE_END(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/massive/end"),
    ENROLLMENT_SUCCESS(TrackType.VIEW, "/authenticators/totp_in_app/enrollment/success"),
    ENROLLMENT_SUCCESS_ONCLICK(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/success/on_click"),
    ENROLLMENT_TRANSPARENT(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/transparent"),
    ENROLLMENT_TRANSPARENT_END(TrackType.EVENT, "/authenticators/totp_in_app/enrollment/transparent/end"),
    /**
     * The camera events sit under native_camera, not under the enrollment path.
     */
    CAMERA_OPENED(TrackType.EVENT, "/authenticators/totp_in_app/native_camera/camera_opened"),
    SCAN_STARTED(TrackType.EVENT, "/authenticators/totp_in_app/native_camera/scan_started"),
}
