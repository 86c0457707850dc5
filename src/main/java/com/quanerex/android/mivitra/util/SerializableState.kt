/*
 * Provides extension helpers that read from or write to a repository wrapped in a
 * LocalStorageResult, treating any non-Success wrapper as absent.
 */
package com.quanerex.android.mivitra.util

import app.storage.StorableRepository
import storage.result.LocalStorageResult
import java.io.Serializable

/**
 * Returns null when the wrapper is not Success, when get reports Failure, or when get returns
 * null.
 */
fun <T : Serializable> LocalStorageResult<out StorableRepository<T>>.getSerializableValue(): T? {
    return when (val repo = (this as? LocalStorageResult.Success)?.value) {
        null -> null
        else -> when (val result = repo.get()) {
            is LocalStorageResult.Failure -> null
            is LocalStorageResult.Success -> result.value
            null -> null
        }
    }
}

fun <T : Serializable> LocalStorageResult<out StorableRepository<T>>.withValue(
    value: T
): LocalStorageResult<T>? {
    val repo = (this as? LocalStorageResult.Success)?.value ?: return null
    return repo.storeAsync(value)
}
