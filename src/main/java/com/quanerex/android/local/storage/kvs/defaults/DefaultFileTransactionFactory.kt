package com.quanerex.android.local.storage.kvs.defaults

import android.content.Context
import app.adapters.RequestAdapter
import app.storage.LocalFileRepository
import app.storage.catalog.FileDefinition
import cache.DefaultFileStorageRepository
import cache.FileStorageRepository
import storage.files.AppContextHolder
import storage.files.FileDeleter

/**
 * Default file transaction factory is a definition for build [DefaultFileTransaction]
 * @property context [Context]
 */
class DefaultFileTransactionFactory @JvmOverloads constructor(
    private val context: Context,
    private val fileStorageRepository: FileStorageRepository = DefaultFileStorageRepository(
        AppContextHolder(context), FileDeleter(context)),
) : RequestAdapter {

    /**
     * build transactional file [LocalFileRepository] that will run a transaction in asynchronous mode
     * @param dataDefinition [FileDefinition]
     * @return [LocalFileRepository]
     */
    override fun adapt(dataDefinition: FileDefinition): LocalFileRepository =
        DefaultFileTransaction(context, dataDefinition, fileStorageRepository)
}
