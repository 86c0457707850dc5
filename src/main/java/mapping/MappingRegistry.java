/*
 * Static registry that resolves a string to the ResourceMapping whose key is its longest matching
 * prefix. When no key matches, it falls back to a default mapping whose name is null, and
 * resolveKey returns just the key of whichever mapping is found.
 */
package mapping;

import java.util.Map;

@Deprecated
public final class MappingRegistry {
	private static final Map<String, ResourceMapping> mappings = new androidx.collection.ArrayMap<>();
	private static ResourceMapping defaultMapping = new ResourceMapping(null, "DEFAULT_MAPPING_UNKWOWN");

	// Returns the mapping with the longest key that prefixes the value, or the default one
	@Deprecated
	public static ResourceMapping findMapping(String value) {
		ResourceMapping result = null;
		String name = "";
		for (final Map.Entry<String, ResourceMapping> entry : mappings.entrySet()) {
			String key = entry.getKey();
			// With keys "res" and "res_img" and the value "res_img_1", both keys match and
			// "res_img" wins as the longer one. Because the comparison is strict, among matches of
			// equal length the first one met in iteration order is kept. A null value throws once
			// the map holds any entry.
			if (value.startsWith(key) && name.length() < key.length()) {
				result = entry.getValue();
				name = key;
			}
		}
		return (null == result) ? defaultMapping : result;
	}

	@Deprecated
	public static String resolveKey(String value) {
		return findMapping(value).getKey();
	}
}
