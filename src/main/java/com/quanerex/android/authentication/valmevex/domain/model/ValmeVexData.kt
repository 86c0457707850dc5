/*
 * Serializable bundle of ticket, timestamp, user, device and app identifiers, read by
 * ExchangeTicketLauncher to start the ticket exchange.
 */
package com.quanerex.android.authentication.valmevex.domain.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class ValmeVexData(
    val ticketSSO: String,
    val timestamp: String,
    val userId: String,
    val deviceId: String,
    val appId: String
) : Serializable
