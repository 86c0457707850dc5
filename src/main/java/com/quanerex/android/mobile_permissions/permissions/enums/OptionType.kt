package com.quanerex.android.mobile_permissions.permissions.enums

/**
 * Keys of the options a permission request carries for tracking: the project and the context
 * that asked.
 */
enum class OptionType {
    PROJECT,
    CONTEXT
}
