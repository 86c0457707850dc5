/*
 * Starts the startup-actions span as a root operation and records it on end; with a null tracer,
 * both calls do nothing.
 */
package com.quanerex.android.mivitra.page.tracing

import app.tracing.Tracer

internal class StartupActionsTrace(private val tracer: Tracer?) {

    companion object {
        private const val STARTUP_METRIC = "WebkitStartupActions"
    }

    fun start() {
        tracer?.startTrace(operationName = STARTUP_METRIC)
    }

    fun end() {
        tracer?.recordTrace(STARTUP_METRIC)
    }
}
