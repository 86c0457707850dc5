/*
 * A cache key made of an ordered list of keys: it matches a URI if any member does and otherwise
 * answers for its first member.
 */
package cache.key;

import android.net.Uri;

import java.util.List;

public class MultiCacheKey implements CacheKey {

    /**
     * Package-private, with no constructor here; it must be set, and be non-empty for
     * getUriString, before use.
     */
    List<CacheKey> keys;

    @Override
    public boolean containsUri(Uri uri){
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).containsUri(uri)) {
               return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof MultiCacheKey) {
            final MultiCacheKey other = (MultiCacheKey) o;
            // Uses list equality, so the same keys in a different order are unequal; hashCode
            // follows the same rule.
            return keys.equals(other.keys);
        }
        return false;
    }

    @Override
    public boolean isResourceIdentifier() {
        return false;
    }

    /**
     * @return the URI string of the first key
     */
    @Override
    public String getUriString() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return keys.get(0).getUriString();
    }

    public List<CacheKey> getKeys() {
        return keys;
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }

    @Override
    public String toString() {
        return "MultiCacheKey:" + keys.toString();
    }
}
