/*
 * A cache key wrapping a single URI string plus a flag that marks it as a resource identifier.
 */
package cache.key;

import android.net.Uri;

import app.utils.StringChecks;

public class SimpleCacheKey implements CacheKey{

    final String uriString;
    final boolean resourceIdentifier;

    public SimpleCacheKey(String uriString) {
        this(uriString, false);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof SimpleCacheKey) {
            final SimpleCacheKey other = (SimpleCacheKey) o;
            // Only the string is compared, so two keys that differ only in the flag are equal,
            // which is consistent with hashCode.
            return uriString.equals(other.uriString);
        }
        return false;
    }

    public SimpleCacheKey(String uriString, boolean resourceId) {
        this.uriString = StringChecks.requireNonEmpty(uriString);
        this.resourceIdentifier = resourceId;
    }

    @Override
    public boolean containsUri(Uri uri){
        // A substring test: a key "photos/12/large" contains a Uri whose string is "photos/12".
        return uriString.contains(uri.toString());
    }

    @Override
    public boolean isResourceIdentifier() {
        return resourceIdentifier;
    }

    @Override
    public String getUriString() {
        return uriString;
    }

    @Override
    public int hashCode() {
        // Derived from the string alone, matching equals.
        return uriString.hashCode();
    }

    @Override
    public String toString() {
        return uriString;
    }
}
