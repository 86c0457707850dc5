package com.quanerex.android.authentication.localstorage.catalog

import android.content.Context
import app.storage.catalog.TeamRegistry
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
    private val catalog = createCatalog()

    /**
     * Both storage factories are bound to the context passed here. The catalogs join the team
     * registry, whose catalog the facade reads even when another configurator configured it first.
     */
    override fun configure(context: Context) {
        TeamRegistry.register(catalog)
        LocalStorageFacade.configure(
            LocalStorageFacade.Configuration(
                catalog = TeamRegistry.getCatalog(),
                kvsStorageFactory = DefaultKvsTransactionFactory(context),
                fileStorageFactory = DefaultFileTransactionFactory(context)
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
