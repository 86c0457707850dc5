/*
 * Wraps an ActivityNotFoundException in a trackable error whose message names the deeplink that no
 * activity could handle.
 */
package com.quanerex.android.authentication.valmevex.domain.exception

import android.content.ActivityNotFoundException
import com.quanerex.android.commons.crashtracking.TrackableException

class ExchangeTicketException(private val deeplink: String?, private val exception: ActivityNotFoundException) :
    TrackableException("Exchange ticket error: Activity not found to handle: $deeplink", exception)
