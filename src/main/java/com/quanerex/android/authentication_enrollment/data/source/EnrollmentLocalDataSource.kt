/*
 * Keeps the generated and pending enrollment flags in local key-value storage, each with an
 * in-memory copy that answers reads once filled. Every operation first resolves its key in the
 * enrollment group through LocalStorageFacade, and a failed resolve is reported through
 * onFailureDo, not thrown. Setters write the memory copy before storage, and clearers null it, so
 * the next read after a clear goes back to storage.
 */
package com.quanerex.android.authentication_enrollment.data.source

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.local.storage.error.LocalStorageError
import auth.enrollment.FeatureFlags
import app.localstorage.LocalStorageFacade
import storage.result.LocalStorageResult

class EnrollmentLocalDataSource {

    /**
     * Null means not yet loaded, or cleared, so the next read goes to storage.
     */
    private var generated: Boolean? = null
    private var pending: Boolean? = null
    /**
     * Reports a storage error to CrashTracker without throwing, so the caller carries on with a
     * null or unchanged result.
     */
    private val onFailureDo: (LocalStorageError) -> Unit = { error ->
        CrashTracker.logException(
            TrackableException(
                "An error occurred trying to perform a transaction on Enrollment LocalStorage's KVS",
                error,
            ),
        )
    }

    // region : Generated
    fun clearGeneratedFlag() {
        // The memory copy is dropped before storage is touched, so it stays cleared even if the
        // transaction below throws.
        generated = null
        val storage = LocalStorageFacade.resolveData(
            FeatureFlags.GeneratedCryptoKeysKey,
            FeatureFlags.EnrollmentGroup,
        )
        if (storage is LocalStorageResult.Success) {
            // A failed transaction is rethrown instead of being reported
            when (val transaction = storage.value.runTransaction()) {
                is LocalStorageResult.Failure -> throw transaction.error
                is LocalStorageResult.Success -> transaction.value
            }
        }
        // Handles the resolve-failure case, which the branch above skips.
        storage.getError()?.let(onFailureDo)
    }

    fun isGenerated(): Boolean? {
        // A cached value, true or false, returns without any storage access.
        generated?.let { return it }

        return when (
            val storage = LocalStorageFacade.resolveData(
                FeatureFlags.GeneratedCryptoKeysKey,
                FeatureFlags.EnrollmentGroup,
            )
        ) {
            is LocalStorageResult.Success -> {
                val res = storage.value.get()
                // A failed read becomes null and is not reported, unlike a failed resolve; the
                // result is cached, but a null cache still forces a storage read on the next call.
                val value = when (res) {
                    is LocalStorageResult.Failure -> null
                    is LocalStorageResult.Success -> res.value
                } as Boolean?
                generated = value

                value
            }
            is LocalStorageResult.Failure -> {
                onFailureDo(storage.error)
                null
            }
        }
    }

    fun setGenerated(isGenerated: Boolean) {
        // The memory copy changes first, so isGenerated reports the new value in this instance
        // even if the key cannot be resolved and nothing is stored.
        generated = isGenerated
        val storable = when (
            val storage = LocalStorageFacade
                .resolveData(FeatureFlags.GeneratedCryptoKeysKey, FeatureFlags.EnrollmentGroup)
        ) {
            is LocalStorageResult.Failure -> null
            is LocalStorageResult.Success -> storage.value
        }
        // A resolve failure skips the write without calling onFailureDo.
        storable?.storeAsync(isGenerated)
    }
    // endregion

    // region : Pending
    fun clearPendingFlag() {
        pending = null
        val storage = LocalStorageFacade.resolveData(
            FeatureFlags.PendingEnrollmentKey,
            FeatureFlags.EnrollmentGroup,
        )
        if (storage is LocalStorageResult.Success) {
            // A failed transaction is rethrown instead of being reported
            when (val transaction = storage.value.runTransaction()) {
                is LocalStorageResult.Failure -> throw transaction.error
                is LocalStorageResult.Success -> transaction.value
            }
        }
        storage.getError()?.let(onFailureDo)
    }

    fun isPending(): Boolean? {
        pending?.let { return it }

        // Stays null on both failure paths, which therefore both return null.
        var result: Boolean? = null
        when (
            val storage = LocalStorageFacade
                .resolveData(
                    FeatureFlags.PendingEnrollmentKey,
                    FeatureFlags.EnrollmentGroup,
                )
        ) {
            is LocalStorageResult.Success -> {
                val res = storage.value.get()
                result = when (res) {
                    is LocalStorageResult.Failure -> null
                    is LocalStorageResult.Success -> res.value
                } as Boolean?
                pending = result
            }
            is LocalStorageResult.Failure -> onFailureDo(storage.error)
        }
        return result
    }

    fun setPending(isPending: Boolean) {
        // Same order as setGenerated: memory first, then a store only if the key resolved.
        pending = isPending
        val storable = when (
            val storage = LocalStorageFacade
                .resolveData(FeatureFlags.PendingEnrollmentKey, FeatureFlags.EnrollmentGroup)
        ) {
            is LocalStorageResult.Failure -> null
            is LocalStorageResult.Success -> storage.value
        }
        storable?.storeAsync(isPending)
    }
    // endregion
}
