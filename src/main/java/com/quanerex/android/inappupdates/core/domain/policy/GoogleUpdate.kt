package com.quanerex.android.inappupdates.core.domain.policy

/**
 * Forced or not is held by the base type; the Google flow type (flexible or immediate) is held
 * here.
 */
class GoogleUpdate(isForce: Boolean, val type: GoogleType) : UpdateType(isForce) {

    /**
     * True for any IMMEDIATE update, even one not flagged as forced.
     */
    fun isForcedOrImmediate() = isForce || type == GoogleType.IMMEDIATE
}
