/*
 * Extends a storage container with creation of string-typed property keys from a name.
 */
package app.config3;

import app.storage.catalog.PropertyId;
import app.storage.catalog.StorageContainer;

public interface KeyFactory2 extends StorageContainer {
    PropertyId<String> createKey(String keyName);
}
