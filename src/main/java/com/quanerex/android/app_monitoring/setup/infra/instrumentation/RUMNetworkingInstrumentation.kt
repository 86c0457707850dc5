/*
 * Adds the Datadog request interceptor and network event listener to an OkHttp client when the RUM
 * networking flag is on, and otherwise returns the client unchanged.
 */
package com.quanerex.android.app_monitoring.setup.infra.instrumentation

import android.content.Context
import app.network.configurers.ClientConfigurer
import com.datadog.android.okhttp.DatadogEventListener
import com.datadog.android.okhttp.DatadogInterceptor
import com.quanerex.android.app_monitoring.setup.infra.featureEnabler.AppMonitoringFlags
import com.quanerex.android.app_monitoring.setup.infra.featureEnabler.FeatureEnabler
import okhttp3.OkHttpClient

internal class RUMNetworkingInstrumentation : ClientConfigurer {
    private lateinit var featureActivator: Lazy<FeatureEnabler>

    override fun configure(
        context: Context,
        client: OkHttpClient
    ): OkHttpClient {
        // A new lazy holder is assigned on every configure call, so the flag is read again each
        // time instead of being kept from an earlier call.
        featureActivator = lazy {
            FeatureEnabler(AppMonitoringFlags.RUM_NETWORKING_INSTRUMENTATION)
        }
        return when {
            featureActivator.value.isEnabled() -> {
                // newBuilder builds a separate client, so the client passed in keeps its original
                // interceptors and listener.
                client.newBuilder()
                    .addInterceptor(DatadogInterceptor())
                    .eventListenerFactory(DatadogEventListener.Factory())
                    .build()
            }

            else -> {
                client
            }
        }
    }
}
