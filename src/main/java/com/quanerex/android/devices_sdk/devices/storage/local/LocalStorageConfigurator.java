package com.quanerex.android.devices_sdk.devices.storage.local;

import android.content.Context;

import com.quanerex.android.configuration.manager.Configurable;
import com.quanerex.android.local.storage.kvs.defaults.DefaultFileTransactionFactory;
import com.quanerex.android.local.storage.kvs.defaults.DefaultKvsTransactionFactory;

import java.util.Arrays;
import java.util.List;

import app.localstorage.LocalStorageFacade;
import app.storage.catalog.StorageContainer;
import app.storage.catalog.TeamRegistry;
import identity.DeviceIdentityManager;

public class LocalStorageConfigurator implements Configurable {

    private final List<StorageContainer> catalog;

    /**
     * The catalog is built eagerly; the team registry checks its data definitions in configure
     * and throws LocalStorageError on a bad one.
     */
    public LocalStorageConfigurator() {
        catalog = getCatalogItems();
    }

    @Override
    public void configure(Context context) {
        // Adds the catalog to the team registry, whose catalog the facade reads, and binds it to the
        // default key-value and file storage for the given context.
        TeamRegistry.INSTANCE.register(catalog);
        LocalStorageFacade.configure(
                new LocalStorageFacade.Configuration(TeamRegistry.INSTANCE.getCatalog(),
                        new DefaultKvsTransactionFactory(context),
                        new DefaultFileTransactionFactory(context), false));
    }

    /**
     * Only device data definitions are registered. Any other DataDefinition must be added to this
     * list.
     */
    private List<StorageContainer> getCatalogItems() {
        return Arrays.asList(
                DeviceIdentityManager.getInstance()
        );
    }

    @Override
    public int getPriority() {
        // Priority comes from the shared defaults rather than being set per class.
        return Configurable.super.getPriority();
    }

}
