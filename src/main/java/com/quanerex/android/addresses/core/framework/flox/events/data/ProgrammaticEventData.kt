package com.quanerex.android.addresses.core.framework.flox.events.data

import java.io.Serializable

/** Runs local code through the programmatic_event performer. */
data class ProgrammaticEventData(val runnable: RunnableSerializable?) : Serializable

interface RunnableSerializable : Runnable, Serializable

fun (() -> Unit).toProgrammaticEventData() = toProgrammaticEventData(this)
