package com.quanerex.android.local.storage.catalog

/**
 * Where a property is stored: in the key-value store.
 */
enum class StorageType {
    KVS
}
