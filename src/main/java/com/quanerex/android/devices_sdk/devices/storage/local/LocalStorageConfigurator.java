package com.quanerex.android.devices_sdk.devices.storage.local;

import android.content.Context;

import com.quanerex.android.configuration.manager.Configurable;
import com.quanerex.android.configuration.manager.ConfigurableDefaults;
import com.quanerex.android.local.storage.catalog.Catalog;
import com.quanerex.android.local.storage.catalog.DataDefinition;
import com.quanerex.android.local.storage.error.LocalStorageError;
import com.quanerex.android.local.storage.kvs.defaults.DefaultPrimaryStorage;
import com.quanerex.android.local.storage.kvs.defaults.DefaultSecondaryStorage;

import java.util.Arrays;
import java.util.List;

import shared.commons.android.storage.local.setup.LocalStorageInitializer;

public class LocalStorageConfigurator implements Configurable {

    private final Catalog catalog;

    /**
     * The catalog is built eagerly, so a bad data definition fails construction with
     * LocalStorageError rather than failing in configure.
     */
    public LocalStorageConfigurator() throws LocalStorageError.InternalError, LocalStorageError.WrongDataDefinition {
        catalog = new Catalog(getCatalogItems());
    }

    @Override
    public void configure(Context context) {
        // Binds the catalog to the default primary and secondary storage for the given context.
        LocalStorageInitializer.initialize(
                new LocalStorageInitializer.Config(catalog,
                        new DefaultPrimaryStorage(context),
                        new DefaultSecondaryStorage(context)));
    }

    /**
     * Only device data definitions are registered. Any other DataDefinition must be added to this
     * list.
     */
    private List<DataDefinition> getCatalogItems() {
        return Arrays.asList(
                DeviceDataDefinitions.create()
        );
    }

    @Override
    public int getPriority() {
        // Priority comes from the shared defaults rather than being set per class.
        return ConfigurableDefaults.getPriority(this);
    }

}
