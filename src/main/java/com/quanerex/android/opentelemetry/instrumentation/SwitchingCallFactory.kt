/*
 * Picks a call factory for each request: the global-telemetry one while ConfigFlags.isEnabled() is
 * true, and the no-op one otherwise.
 */
package com.quanerex.android.opentelemetry.instrumentation

import app.config2.ConfigFlags
import okhttp3.Call
import okhttp3.Request

class SwitchingCallFactory(
    private val noop: Lazy<Call.Factory>,
    private val global: Lazy<Call.Factory>
) :
    Call.Factory {

    override fun newCall(request: Request): Call {
        return if (ConfigFlags.isEnabled()) global.value.newCall(request) else noop.value.newCall(request)
    }
}
