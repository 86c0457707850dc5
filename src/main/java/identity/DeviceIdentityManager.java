/*
 * Holds one process-wide catalog of two device identity storage entries, "ksuuid" and "DEVICE_ID",
 * both under the "Device" team scope. The constructor registers the two keys with an EntryStore
 * and keeps the map that store returns. Callers read that map through getEntries, and getKey turns
 * a string name back into its key.
 */
package identity;

import androidx.annotation.NonNull;

import app.storage.catalog.PropertyId;
import app.storage.catalog.StorageEntry;
import app.storage.catalog.TeamId;

import java.util.Map;

public final class DeviceIdentityManager implements KeyLookup {
    private Map<PropertyId<?>, StorageEntry<?>> entries;

    private static DeviceIdentityManager instance;

    private final PropertyId ksuuidKey = new PropertyId<>("ksuuid");

    private final PropertyId deviceIdKey = new PropertyId<>("DEVICE_ID");

    private final TeamId scope = new TeamId("Device");

    private final EntryRegistry registry = new EntryStore(scope);

    /**
     * Field initializers run before the constructor body, so the keys and the registry already
     * exist when this registers them.
     */
    private void initialize() {
        registry.register(ksuuidKey, "KeyStore uid");
        registry.register(deviceIdKey, "Device id");
        entries = registry.getEntries();
    }

    private DeviceIdentityManager() {
        initialize();
    }

    /**
     * Creates the instance on the first call while holding the class lock, so concurrent first
     * callers all get one shared object.
     */
    public static DeviceIdentityManager getInstance() {
        synchronized (DeviceIdentityManager.class) {
            if (instance == null) {
                instance = new DeviceIdentityManager();
            }
        }
        return instance;
    }

    @Override
    public PropertyId getKey(@NonNull String key) {
        if (key.equals("ksuuid")) {
            return ksuuidKey;
        } else {
            if (key.equals("DEVICE_ID")) {
                return deviceIdKey;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Map<PropertyId<?>, StorageEntry<?>> getEntries() {
        return entries;
    }

    @Override
    public TeamId getDefaultCodec() {
        return scope;
    }
}
