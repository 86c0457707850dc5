package app.storage.catalog;

import com.quanerex.android.local.storage.catalog.Scope;

import java.io.Serializable;

/**
 * Describes one stored value by its property key, scope, codec and TTL policy.
 */
public interface StorageEntry<S extends Serializable> {
    PropertyId<S> getKey();
    Scope getScope();
    TeamId getCodec();
    TtlPolicy getPolicy();
}
