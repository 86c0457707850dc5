/*
 * Contract for registering a storage key with a description and for reading back the resulting map
 * from key to entry.
 */
package identity;

import androidx.annotation.NonNull;

import app.storage.catalog.PropertyId;
import app.storage.catalog.StorageEntry;

import java.util.Map;

public interface EntryRegistry {

    void register(@NonNull PropertyId key, @NonNull String description);

    @NonNull Map<PropertyId<?>, StorageEntry<?>> getEntries();
}
