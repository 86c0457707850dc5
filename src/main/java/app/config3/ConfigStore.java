/*
 * Declares a store that exposes its entries keyed by property id and sets string values with a
 * chosen security type.
 */
package app.config3;

import java.util.Map;

import app.storage.catalog.PropertyId;
import app.storage.catalog.SecurityType;
import app.storage.catalog.StorageEntry;

public interface ConfigStore {
    Map<PropertyId<?>, StorageEntry<?>> getEntries();
    void setValue(PropertyId<String> key, String value, SecurityType requiresEncryption);
}
