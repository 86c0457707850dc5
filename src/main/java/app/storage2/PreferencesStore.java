/*
 * Base class that wraps one named, app-private SharedPreferences file and gives subclasses typed
 * getters and setters keyed by string. Reads return the given default when a key is absent. Each
 * write opens a new editor and applies only that one change.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesStore {

    private final SharedPreferences preferences;
    
    public PreferencesStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor openEditor() {
        return this.preferences.edit();
    }

    protected boolean hasKey(String key) {
        return preferences.contains(key);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * An absent key reads as 0.
     */
    protected int getInt(String key) {
        return getInt(key, 0);
    }

    protected int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * An absent key reads as null.
     */
    protected String getString(String key) {
        return getString(key, null);
    }

    protected String getString(String key, String defString) {
        return preferences.getString(key, defString);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background. A read
     * right after sees the new value, but a process crash can lose the write.
     */
    protected void putBoolean(String key, boolean value) {
        openEditor().putBoolean(key, value).apply();
    }

    protected void putInt(String key, int value) {
        openEditor().putInt(key, value).apply();
    }

    protected void putLong(String key, long value) {
        openEditor().putLong(key, value).apply();
    }

    protected void putString(String key, String value) {
        openEditor().putString(key, value).apply();
    }

    protected void remove(String key) {
        openEditor().remove(key).apply();
    }
}
