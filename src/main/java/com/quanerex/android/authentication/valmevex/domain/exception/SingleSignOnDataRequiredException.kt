/*
 * A trackable error whose message reports missing single sign-on data.
 */
package com.quanerex.android.authentication.valmevex.domain.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class SingleSignOnDataRequiredException : TrackableException("Single sign-on data is required")
