package cache.key;

import app.encoding.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns cache keys into Base64 of their UTF-8 URI strings.
 */
public final class CacheKeyEncoder {

    /**
     * If the provided key is a MultiCacheKey, this will return only the first key after encoding it.
     *
     * @param cacheKey to encode
     * @return a single key.
     */
    public static String encodeKeyOrFirst(CacheKey cacheKey) {
        try {
            if (cacheKey instanceof MultiCacheKey) {
                MultiCacheKey multiCacheKey = (MultiCacheKey) cacheKey;
                // An empty key list throws IndexOutOfBoundsException here. Inner keys are always
                // encoded, even resource identifiers.
                return encodeKey(multiCacheKey.getKeys().get(0));
            }
            return encodeKey(cacheKey);
        } catch (UnsupportedEncodingException e) {
            // This will very, very, very unlikely ever happen. It is only because the it's not
            // an unchecked exception that we have to catch it here and throw it.
            throw new RuntimeException(e);
        }
    }

    /**
     * If the provided key is a MultiCacheKey, this will return the encoded keys of all its keys.
     * The first key will be at index 0.
     * @param cacheKey key to encode
     * @return a list of encoded keys
     */
    public static List<String> encodeKeys(CacheKey cacheKey) {
        try {
            List<String> keys;

            if (cacheKey instanceof MultiCacheKey) {
                List<CacheKey> cacheKeyList = ((MultiCacheKey) cacheKey).getKeys();
                keys = new ArrayList<>(cacheKeyList.size());

                for (int i = 0; i < cacheKeyList.size(); i++) {
                    keys.add(encodeKey(cacheKeyList.get(i)));
                }
            } else {
                // A single resource-identifier key is returned raw, not Base64-encoded. Keys
                // inside a MultiCacheKey are always encoded.
                if (cacheKey.isResourceIdentifier()) {
                    keys = new ArrayList<>(1);
                    keys.add(cacheKey.getUriString());
                } else {
                    keys = new ArrayList<>(1);
                    keys.add(encodeKey(cacheKey));
                }
            }
            return keys;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static String encodeKey(CacheKey key) throws UnsupportedEncodingException {
        // Naming the charset as a string forces the checked UnsupportedEncodingException; every
        // JVM supports UTF-8.
        return Base64Encoder.encode(key.getUriString().getBytes("UTF-8"));
    }


}
