/*
 * Serializable base for every update kind, holding only its forced flag.
 */
package com.quanerex.android.inappupdates.core.domain.policy

import java.io.Serializable

abstract class UpdateType(val isForce: Boolean) : Serializable
