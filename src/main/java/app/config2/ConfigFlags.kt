package app.config2

import io.opentelemetry.api.trace.Tracer
import app.tracing4.TracerProvider

/**
 * Holds optional feature flags.
 */
internal object ConfigFlags {

    private var defaultEnabled = true
    private var enabled = false

    /**
     * Return true if the optional features are enabled.
     *
     * @return boolean
     */
    @JvmStatic
    fun isEnabled(): Boolean{
        return enabled
    }

    @JvmStatic
    fun configTracer(name: String): Tracer{
        // Each call goes straight to TracerProvider.getTracer with the given name, and this
        // object caches nothing.
        return TracerProvider.getTracer(name)
    }
}
