/*
 * Hooks local storage setup into the configuration manager: configure() passes the storage
 * containers, default KVS and file transaction factories built from the context, and a login check
 * to SessionBootstrap.initialize.
 */
package com.quanerex.android.localstorage.configurator

import android.content.Context
import app.localstorage.SessionBootstrap
import app.storage.catalog.StorageContainer
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.local.storage.kvs.defaults.DefaultFileTransactionFactory
import com.quanerex.android.local.storage.kvs.defaults.DefaultKvsTransactionFactory

/**
 * JvmOverloads gives Java callers shorter constructors; the defaults are null containers and a
 * check that always reports logged out.
 */
public class LocalStorageConfigurator @JvmOverloads constructor(
    private val storageItems: List<StorageContainer>? = null,
    public val isUserLogged: () -> Boolean = { false }
): Configurable {
    override fun getPriority(): Int = 1

    override fun configure(context: Context) {
        // The trailing lambda calls isUserLogged on each use instead of capturing one result, so
        // later login changes are seen.
        SessionBootstrap.initialize(
            context = context,
            storageGroups = storageItems,
            kvsStorageFactory = DefaultKvsTransactionFactory(
                context
            ),
            fileStorageFactory = DefaultFileTransactionFactory(context)
        ) {isUserLogged()}
    }
}
