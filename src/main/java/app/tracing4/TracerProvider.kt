package app.tracing4

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

object TracerProvider {
    /**
     * Each call goes straight to GlobalOpenTelemetry.getTracer with the given name. Nothing is cached here.
     */
    fun getTracer(name: String): Tracer = GlobalOpenTelemetry.getTracer(name)
}
