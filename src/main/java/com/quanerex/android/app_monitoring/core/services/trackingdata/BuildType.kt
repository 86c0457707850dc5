package com.quanerex.android.app_monitoring.core.services.trackingdata

/**
 * The kind of build a tracking source reports for; NOOP is the one of a source that sends nothing.
 */
enum class BuildType {
    NOOP,
}
