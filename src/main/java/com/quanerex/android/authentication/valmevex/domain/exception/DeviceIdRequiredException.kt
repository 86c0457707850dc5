/*
 * A trackable error whose message reports a missing device id.
 */
package com.quanerex.android.authentication.valmevex.domain.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class DeviceIdRequiredException : TrackableException("Device id is required")
