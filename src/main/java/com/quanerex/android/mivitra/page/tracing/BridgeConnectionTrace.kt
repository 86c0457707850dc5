/*
 * Times the bridge connection as one span parented by the webview-load stage name: onWebviewLoaded
 * starts it, then logConnectionInfo stops it with the given tags, or onConnectionTimedOut tags it
 * as timed out and records it.
 */
package com.quanerex.android.mivitra.page.tracing

import app.tracing.Tracer

class BridgeConnectionTrace(private val tracer: Tracer?) {

    companion object {
        private const val BRIDGE_CONNECTION_METRIC = "WebkitPageBridgeConnection"
        private const val BRIDGE_TIMEOUT_TAG = "connection_timed_out"
        private const val EMPTY = ""
    }

    fun onWebviewLoaded() {
        tracer?.startTrace(BRIDGE_CONNECTION_METRIC, traceParentSpan = PageTrace.WebviewLoadTrace.name)
    }

    fun logConnectionInfo(bridgeConnectionInfo: Map<String, String>) {
        tracer?.stopTrace(BRIDGE_CONNECTION_METRIC, tags = bridgeConnectionInfo)
    }

    fun onConnectionTimedOut() {
        tracer?.addTraceTag(BRIDGE_CONNECTION_METRIC, BRIDGE_TIMEOUT_TAG, EMPTY)
        tracer?.recordTrace(BRIDGE_CONNECTION_METRIC)
    }
}
