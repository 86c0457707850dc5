package com.quanerex.android.mivitra.landing.injectors.tracing

/**
 * The landing's metrics, each traced under its own name.
 */
internal enum class WebviewMetrics(val value: String) {
    TIME_TO_WEB("time_to_web")
}
