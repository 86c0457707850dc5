package deeplink.util

import app.storage.StorableRepository
import storage.result.LocalStorageResult
import java.io.Serializable

/**
 * Returns the result of the repository transaction if this is a success, otherwise null.
 * */
internal fun <T : Serializable> LocalStorageResult<StorableRepository<T>>.unwrapResultOrNull(): LocalStorageResult<T>? =
    (this as? LocalStorageResult.Success)?.value?.runTransaction()

/**
 * Returns the stored value of type [T] if this is a success holding
 * a value, otherwise null.
 * */
internal fun <T : Serializable> LocalStorageResult<StorableRepository<T>>.unwrapValue(): T? =
    ((this as? LocalStorageResult.Success)?.value?.get() as? LocalStorageResult.Success)?.value


/**
 * Stores [value] if this is a success and returns the result, otherwise null.
 * */
internal fun <T : Serializable> LocalStorageResult<StorableRepository<T>>.withValue(value: T): LocalStorageResult<T>? =
    (this as? LocalStorageResult.Success)?.value?.storeAsync(value)
