package com.quanerex.android.collaborators.behaviours.models

/**
 * How the shield decides whether to show, and which message the shield screen gives.
 */
enum class ConfigurationMode {
    NONE,
    REQUIRED_SCOPES,
    SUPPORTED_SCOPES,
    SHOW_SHIELD,
    SET_SHOW_SHIELD,
    SUPPORT_OPERATORS
}
