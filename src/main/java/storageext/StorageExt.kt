/*
 * Extension helpers on a lookup's LocalStorageResult: reads go through getSerializableValue and
 * writes go through withValue.
 */
package storageext

import app.storage.StorableRepository
import com.quanerex.android.mivitra.util.getSerializableValue
import com.quanerex.android.mivitra.util.withValue
import java.io.Serializable
import storage.result.LocalStorageResult

fun <S : Serializable> LocalStorageResult<StorableRepository<S>>.readValueOrNull(): S? = getSerializableValue()

fun <S : Serializable> LocalStorageResult<StorableRepository<S>>.storeValue(value: S) {
    withValue(value)
}

/**
 * Only a Success with a non-null repository reaches runTransaction; a failure or a null value does
 * nothing.
 */
fun <S : Serializable> LocalStorageResult<StorableRepository<S>>.clearValue() {
    (this as? LocalStorageResult.Success)?.value?.runTransaction()
}
