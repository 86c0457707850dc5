/*
 * A trackable error whose message reports a missing user id.
 */
package com.quanerex.android.authentication.valmevex.domain.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class UserIdRequiredException : TrackableException("User id is required")
