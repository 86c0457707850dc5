/*
 * Wraps an OkHttpClient in OpenTelemetry's OkHttp instrumentation. It builds one call factory over
 * a no-op OpenTelemetry and another over the global instance, and hands both to
 * SwitchingCallFactory, which picks one for each request.
 */
package com.quanerex.android.opentelemetry.instrumentation

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.OpenTelemetry
import io.opentelemetry.instrumentation.okhttp.v3_0.OkHttpTelemetry
import okhttp3.Call
import okhttp3.OkHttpClient

object OkHttpInstrumentation {
    @JvmStatic
    fun createOkHttpCallFactory(client: OkHttpClient): Call.Factory {
        // Both factories are lazy, so each is built only the first time it is chosen, and the
        // global instance is not looked up until then.
        val noopFactory = lazy { createNoopFactory(client) }
        val globalFactory = lazy { createGlobalFactory(client) }
        return SwitchingCallFactory(noopFactory, globalFactory)
    }

    fun createGlobalFactory(client: OkHttpClient): Call.Factory {
        val openTelemetry = GlobalOpenTelemetry.get()
        return buildCallFactory(client, openTelemetry)
    }

    fun createNoopFactory(client: OkHttpClient): Call.Factory {
        val openTelemetry = OpenTelemetry.noop()
        return buildCallFactory(client, openTelemetry)
    }

    private fun buildCallFactory(client: OkHttpClient, openTelemetry: OpenTelemetry): Call.Factory =
        OkHttpTelemetry.builder(openTelemetry).build().newCallFactory(client)
}
