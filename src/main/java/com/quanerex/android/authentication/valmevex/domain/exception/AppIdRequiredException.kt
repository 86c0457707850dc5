/*
 * A trackable error whose message says the app's package maps to no platform.
 */
package com.quanerex.android.authentication.valmevex.domain.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class AppIdRequiredException : TrackableException("App id is required: this app's package maps to no platform")
