package com.quanerex.android.app_monitoring.core.services.logs

/**
 * How severe a logged entry is.
 */
enum class LogSeverityLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
