/*
 * Static helpers that build storage definitions for a property and team. Files get a
 * FileDefinition and key-value properties a PropertyDefinition, both app-scoped, without security
 * and with a TTL policy whose four flags are all false. The catalog variant instead asks the
 * configuration's catalog to build the entry and logs a warning when it gets null. The public
 * methods only forward their raw-typed arguments to the private generic builders.
 */
package app.localstorage;

import android.util.Log;

import cache.StorageOption;
import app.storage.catalog.FileDefinition;
import app.storage.catalog.PropertyDefinition;
import app.storage.catalog.PropertyId;
import app.storage.catalog.SecurityType;
import app.storage.catalog.StorageEntry;
import app.storage.catalog.TeamId;
import app.storage.catalog.TtlPolicy;

import com.quanerex.android.local.storage.catalog.Scope;
import com.quanerex.android.local.storage.catalog.StorageType;
import com.quanerex.android.local.storage.repository.FileStorableType;

import java.io.Serializable;

public final class LocalStorageKt {

    /**
     * Unlike the property builder, this one also attaches the empty storage option, and it takes
     * ids typed for file storables.
     */
    private static final FileDefinition buildStorage(PropertyId<FileStorableType> propertyId, TeamId team) {
        return new FileDefinition(propertyId,
                team,
                "",
                new TtlPolicy(false, false, false, false),
                Scope.APP,
                SecurityType.NoneSecurityType.INSTANCE,
                StorageOption.Empty.INSTANCE);
    }

    private static final <S extends Serializable> PropertyDefinition<S> buildCatalogStorage(
            PropertyId<? extends S> propertyId,
            TeamId team) {
        // Properties are always stored with the KVS storage type.
        return new PropertyDefinition<>(propertyId,
                team,
                "",
                StorageType.KVS,
                0,
                new TtlPolicy(false, false, false, false),
                Scope.APP,
                SecurityType.NoneSecurityType.INSTANCE);
    }

    // Looks the entry up in the configured catalog and warns when none is found
    private static final <S extends Serializable> StorageEntry<S> buildCatalogStorageOrWarn(
            LocalStorageFacade.Configuration configuration,
            PropertyId<? extends S> propertyId,
            TeamId team) {
        StorageEntry storage = configuration.getCatalog().createEntry(propertyId, team);
        // The null entry is still returned after the warning, so callers of the catalog variant
        // must handle null.
        if (storage == null) {
            Log.w("LocalStorage", "It seems that you're not using a TeamCatalog, we recommend to use one to improve the experience such as securing the data and its time to live, for more information see: https://docs.example/everest/latest/guide/#/develop/data/storage?id=local-storage");
        }
        return storage;
    }

    /**
     * Raw parameter types let callers pass ids of any value type; passing them to the typed
     * builder is an unchecked conversion.
     */
    public static final FileDefinition createStorage(PropertyId propertyId, TeamId teamId) {
        return buildStorage(propertyId, teamId);
    }

    public static final PropertyDefinition createCatalogStorage(PropertyId propertyId, TeamId teamId) {
        return buildCatalogStorage(propertyId, teamId);
    }

    /**
     * Unlike the other two factories, the result depends on the configured catalog and may be
     * null.
     */
    public static final StorageEntry createCatalogStorageFromTeam(LocalStorageFacade.Configuration configuration,
                                                                  PropertyId propertyId,
                                                                  TeamId teamId) {
        return buildCatalogStorageOrWarn(configuration, propertyId, teamId);
    }
}
