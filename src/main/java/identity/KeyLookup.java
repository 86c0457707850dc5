/*
 * Storage container that can also resolve a string name to its PropertyId key.
 */
package identity;

import androidx.annotation.NonNull;

import app.storage.catalog.PropertyId;
import app.storage.catalog.StorageContainer;

public interface KeyLookup extends StorageContainer {

    PropertyId getKey(@NonNull String key);
}
