/*
 * Defines a closed set of local storage failures as Exception subclasses. Each carries a message
 * that is passed on to Exception and, where relevant, the storage entry or scope involved. Being
 * sealed, the hierarchy lets callers match every case exhaustively with when.
 */
package com.quanerex.android.local.storage.error

import app.storage.catalog.StorageEntry
import com.quanerex.android.local.storage.catalog.Scope

sealed class LocalStorageError(override val message: String) : Exception(message) {
    data class NotInitializedError(override val message: String) : LocalStorageError(message)
    /**
     * Records both the storage entry and the scope that was refused.
     */
    data class UnableToAccessDataInThisScope(
        override val message: String,
        val dataDefinition: StorageEntry<*>,
        val requestedScope: Scope
    ) : LocalStorageError(message)

    data class DataIsCorrupted(
        override val message: String,
        val dataDefinition: StorageEntry<*>
    ) : LocalStorageError(message)

    data class UnableToSaveData(override val message: String) : LocalStorageError(message)
    data class UnableToDeleteFile(override val message: String) : LocalStorageError(message)
    /**
     * This is the only case that exposes a cause, overriding Throwable's cause. It defaults to
     * null.
     */
    data class InternalError(
        override val message: String,
        override val cause: Throwable? = null
    ) : LocalStorageError(message)

    data class WrongDataDefinition(
        override val message: String,
        val dataDefinition: StorageEntry<*>
    ) : LocalStorageError(message)
}
