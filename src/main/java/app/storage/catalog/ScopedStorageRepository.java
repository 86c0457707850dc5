/*
 * Creates typed storage entries for a property and team, and lists the entries matching a catalog
 * query.
 */
package app.storage.catalog;

import java.io.Serializable;
import java.util.List;

public interface ScopedStorageRepository {
    <S extends Serializable> StorageEntry<S> createEntry(PropertyId<? extends S> propertyId, TeamId teamId);
    List<StorageEntry<?>> listEntries(CatalogQuery query);
}
