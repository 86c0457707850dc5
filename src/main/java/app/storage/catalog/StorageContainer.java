package app.storage.catalog;

import java.util.Map;

/**
 * Exposes stored entries keyed by property id, plus a default codec.
 */
public interface StorageContainer {
    Map<PropertyId<?>, StorageEntry<?>> getEntries();
    TeamId getDefaultCodec();
}
