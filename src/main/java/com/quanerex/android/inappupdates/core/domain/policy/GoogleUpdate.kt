/*
 * Pairs an update's forced flag with a GoogleType and reports whether either calls for immediate
 * handling.
 */
package com.quanerex.android.inappupdates.core.domain.policy

class GoogleUpdate(destructive: Boolean, googleType: GoogleType) : UpdateType(destructive) {

    val type = googleType

    fun isForcedOrImmediate() = isForce || type == GoogleType.IMMEDIATE
}
