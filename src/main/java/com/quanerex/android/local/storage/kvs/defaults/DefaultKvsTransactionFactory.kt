package com.quanerex.android.local.storage.kvs.defaults

import android.content.Context
import app.adapters.StreamAdapter
import app.storage.StorableRepository
import app.storage.catalog.PropertyDefinition
import java.io.Serializable

/**
 * Default KVS transaction factory is a definition for build [BaseTransaction]
 * @property context [Context]
 * @constructor Creates an instance for the [DefaultKvsTransaction] factory.
 */
class DefaultKvsTransactionFactory(context: Context) : StreamAdapter {
    /**
     * The application context is kept so that this factory and its transactions never hold an
     * Activity.
     */
    private val context = context.applicationContext

    /**
     * build transactional [StorableRepository] that will run a transaction in asynchronous mode
     * @param dataDefinition [PropertyDefinition]
     * @return [StorableRepository]
     */
    override fun <S : Serializable> adapt(dataDefinition: PropertyDefinition<out S>): StorableRepository<S> =
        DefaultKvsTransaction(context, dataDefinition)
}
