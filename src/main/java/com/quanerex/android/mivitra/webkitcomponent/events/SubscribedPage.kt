package com.quanerex.android.mivitra.webkitcomponent.events

import java.io.Serializable

/**
 * A page subscribed to a topic, kept in the saved state to restore its subscription.
 */
data class SubscribedPage(val tagId: String?, val index: String?, val url: String?) : Serializable
