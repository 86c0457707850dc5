package com.quanerex.android.authentication.localstorage.catalog

import android.content.Context
import app.storage.catalog.ApplicationCatalog
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.local.storage.kvs.defaults.DefaultFileTransactionFactory
import com.quanerex.android.local.storage.kvs.defaults.DefaultKvsTransactionFactory
import app.config3.ProductionSessionProperties
import app.config3.SandboxSessionProperties
import app.localstorage.LocalStorageFacade

class LocalStorageConfigurator : Configurable {

    /**
     * Built once per configurator instance, before configure is called, and reused on every
     * configure call.
     */
    private val catalog = ApplicationCatalog(createCatalog())

    /**
     * Both storage factories are bound to the context passed here.
     */
    override fun configure(context: Context) {
        LocalStorageFacade.configure(
            LocalStorageFacade.StorageConfiguration(
                applicationCatalog = catalog,
                kvsTransactionFactory = DefaultKvsTransactionFactory(context),
                fileTransactionFactory = DefaultFileTransactionFactory(context)
            )
        )
    }

    /**
     * Registers both production and sandbox session properties, whichever environment is active.
     */
    private fun createCatalog() = listOf(
        ProductionSessionProperties(),
        SandboxSessionProperties()
    )
}
