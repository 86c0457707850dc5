package com.quanerex.android.local.storage.catalog

/**
 * How long a stored value lives: as long as the app's data, or only during one flow.
 */
enum class Scope {
    APP,
    FLOW
}
