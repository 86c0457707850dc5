/*
 * Base for storage transactions over one StorageEntry: subclasses supply the entry through
 * getDataDefinition() and the work through runTransaction(). execute() only checks access by scope
 * and policy, returning a Failure or an empty success. checkReadAccess runs the transaction at
 * once for READ transactions on one-shot entries.
 */
package com.quanerex.android.local.storage.transaction

import app.storage.catalog.StorageEntry
import com.quanerex.android.local.storage.catalog.Scope
import com.quanerex.android.local.storage.error.LocalStorageError
import storage.result.LocalStorageResult
import java.io.Serializable

abstract class BaseTransaction<S : Serializable>(
    dataDefinition: StorageEntry<out S>
) {

    /**
     * The constructor accepts StorageEntry<out S> so entries of subtypes can be passed in; this
     * cast to StorageEntry<S> is unchecked and is not verified at runtime.
     */
    private val dataDefinition: StorageEntry<S> = dataDefinition as StorageEntry<S>
    protected abstract fun runTransaction(): LocalStorageResult<S?>
    protected abstract fun getDataDefinition(): StorageEntry<S>
    protected var label: String? = null

    protected fun checkReadAccess(transactionType: TransactionType) {
        if (transactionType == TransactionType.READ &&
            getDataDefinition().getPolicy().getOneShot()
        ) {
            // The result is discarded, so only the transaction's side effects matter here; WRITE
            // transactions and entries without the one-shot flag skip this call.
            runTransaction()
        }
    }

    /**
     * Checks whether the data definition can be accessed in its current scope
     */
    fun execute(): LocalStorageResult<S> {
        // Failure only when both hold, FLOW scope and a disabled policy; any other scope, or an
        // enabled policy, takes the success branch.
        return if (getDataDefinition().getScope() == Scope.FLOW && !getDataDefinition().getPolicy().getEnabled()
        ) {
            LocalStorageResult.Failure(
                LocalStorageError.UnableToAccessDataInThisScope(
                    message = "The data (property: ${getDataDefinition().getKey().getId()}, " +
                        "team: ${getDataDefinition().getCodec().getId()} can't be accessed in this scope",
                    dataDefinition = getDataDefinition(),
                    requestedScope = Scope.FLOW
                )
            )
        } else {
            // Success carries null because execute reads nothing; execute never calls
            // runTransaction itself.
            LocalStorageResult.success(null)
        }
    }

    /**
     * Enum which is used to decide whether a [BaseTransaction] is a [TransactionType.READ] or
     * [TransactionType.WRITE]
     */
    enum class TransactionType {
        READ, WRITE
    }
}
