package webkit.logging

/**
 * Logger config, there is [isEnabled] parameters. This parameter is strict, only enable messages if it is true,
 * otherwise messages are ignored.
 */
data class WebkitLoggerConfig(
    var isEnabled: Boolean = false,
    val tag: String
)
