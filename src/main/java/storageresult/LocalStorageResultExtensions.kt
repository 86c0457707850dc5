package storageresult

import storage.result.LocalStorageResult

/**
 * The stored value of a success; null for a failure.
 */
fun <S> LocalStorageResult<S>.orNull(): S? = (this as? LocalStorageResult.Success<S>)?.value
