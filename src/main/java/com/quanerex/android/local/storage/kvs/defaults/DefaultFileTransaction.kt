/*
 * Deletes one stored file through a FileStorageRepository once the base transaction's execute()
 * check passes, and reports the outcome as a LocalStorageResult. delete() runs execute() first and
 * returns a Failure from it unchanged. Otherwise it builds a relative path from the definition's
 * codec id and key id and asks the repository to delete it, using the path argument or the path
 * field. runTransaction() is delete(null), so the generic transaction entry point performs the
 * same deletion.
 */
package com.quanerex.android.local.storage.kvs.defaults

import android.content.Context
import app.storage.LocalFileRepository
import app.storage.catalog.FileDefinition
import cache.FileStorageRepository
import com.google.gson.Gson
import com.quanerex.android.local.storage.error.LocalStorageError
import com.quanerex.android.local.storage.repository.FileStorableType
import com.quanerex.android.local.storage.transaction.BaseTransaction
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import storage.result.LocalStorageResult

/**
 * File transaction default implementation
 * @property dataDefinition [FileDefinition]
 * @property context [Context]
 * @property repository [FileStorageRepository]
 * @property asyncExecutor [Executor]
 * @property gson [Gson]
 * @see [BaseTransaction]
 * @see [LocalFileRepository]
 */
class DefaultFileTransaction(
    context: Context,
    private val dataDefinition: FileDefinition,
    private val repository: FileStorageRepository,
    private val asyncExecutor: Executor = Executors.newSingleThreadExecutor()) :
    BaseTransaction<FileStorableType>(dataDefinition), LocalFileRepository {

    private val gson: Gson by lazy {
        Gson()
    }
    /**
     * Keeps the application context instead of the passed one, so this object does not hold onto a
     * shorter-lived context.
     */
    private val context = context.applicationContext

    /**
     * Used when delete() receives a null path, and reset to null after every deletion attempt that
     * passes execute().
     */
    private var path: String? = null

    override fun getDataDefinition(): FileDefinition = dataDefinition

    @Suppress("MaxLineLength", "LongMethod", "ComplexMethod", "NestedBlockDepth")
    override fun delete(path: String?): LocalStorageResult<FileStorableType> {
        val execution: LocalStorageResult<FileStorableType> = execute()

        return if (execution is LocalStorageResult.Failure) {
            execution
        } else {
            try {
                val filePath = buildFilePath()
                dataDefinition.getSecurityType()
                // A false return from the repository is turned into UnableToDeleteFile, which the
                // catch below converts into a Failure result instead of letting it escape.
                if (!repository.deleteFile(path ?: this.path, filePath)) {
                    throw LocalStorageError.UnableToDeleteFile("Unable to delete file in device")
                }
                LocalStorageResult.success(FileStorableType.INSTANCE)
            } catch (e: LocalStorageError) {
                LocalStorageResult.failure(e)
            } finally {
                this.path = null
            }
        }
    }

    /**
     * For example, codec id "teamA" and key id "settings" give "teamA/settings".
     */
    private fun buildFilePath(): String = "${dataDefinition.getCodec().getId()}/${dataDefinition.getKey().getId()}"

    override fun runTransaction(): LocalStorageResult<FileStorableType> = delete(null)

    companion object
}
