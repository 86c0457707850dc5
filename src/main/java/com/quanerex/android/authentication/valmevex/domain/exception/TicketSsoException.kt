/*
 * A trackable error saying the single sign-on ticket could not be signed.
 */
package com.quanerex.android.authentication.valmevex.domain.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class TicketSsoException : TrackableException("Unable to sign the single sign-on ticket")
