/*
 * Builds storage entries for keys under the one team passed at construction and collects them in a
 * concurrent map keyed by PropertyId.
 */
package identity;

import androidx.annotation.NonNull;

import app.storage.catalog.DefaultStorageDefinition;
import app.storage.catalog.PropertyId;
import app.storage.catalog.SecurityType;
import app.storage.catalog.StorageEntry;
import app.storage.catalog.TeamId;
import app.storage.catalog.TtlPolicy;

import com.quanerex.android.local.storage.catalog.Scope;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntryStore implements EntryRegistry {

    @Override
    public void register(@NonNull PropertyId key, @NonNull String description) {
        // Every entry gets the same fixed settings: 1024, a fresh TtlPolicy, app scope and strong
        // security. Only the key and the description vary.
        StorageEntry definition = new DefaultStorageDefinition<>(
                key,
                store,
                description,
                1024,
                new TtlPolicy(),
                Scope.APP,
                SecurityType.StrongSecurityType.INSTANCE
        );

        // Registering an existing key again replaces its earlier entry.
        entries.put(key, definition);
    }

    @NonNull
    @Override
    public Map<PropertyId<?>, StorageEntry<?>> getEntries() {
        // Returns the live map itself, so later registrations also show up in maps that were
        // already handed out.
        return entries;
    }

    public EntryStore(@NonNull TeamId team) {
        this.store = team;
    }

    private final ConcurrentHashMap<PropertyId<?>, StorageEntry<?>> entries = new ConcurrentHashMap<>();

    private final TeamId store;
}
