package events

import com.quanerex.android.security_two_fa.totpinapp.tracking.PathTrack

/**
 * A step of the native camera's QR scan, tracked with the challenge it scans for.
 */
sealed class TrackingEvent(val pathTrack: PathTrack, val challengeId: String, val groupId: String)

class CameraOpenedEvent(challengeId: String, groupId: String) :
    TrackingEvent(PathTrack.CAMERA_OPENED, challengeId, groupId)

class ScanStartedEvent(challengeId: String, groupId: String) :
    TrackingEvent(PathTrack.SCAN_STARTED, challengeId, groupId)
