package com.quanerex.android.authentication.localstorage.repository

/**
 * Where the sign-in library keeps its properties.
 */
enum class TypeStore {
    SHARED_PREFERENCES,
    LOCAL_STORAGE,
    LOCAL_STORAGE_SECURE
}
