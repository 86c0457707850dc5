/*
 * Holds a name and key fixed at construction, plus mutable source, target, alias, prefix, suffix
 * and version fields. equals compares all of these, while hashCode leaves out key and name, so
 * equal objects still hash alike.
 */
package mapping;

import java.util.Objects;

@Deprecated
public class ResourceMapping {
	private final String key;
	private final String name;
	private String source;
	private String target;
	private String alias;
	private String prefix;
	private String suffix;
	private int version;

	@Deprecated
	public ResourceMapping(String name, String key) {
		this.name = name;
		this.key = key;
	}

	@Override
	public int hashCode() {
		// Each step adds a field's hash and then multiplies by 31 in wrapping int arithmetic. With
		// all five strings null and version 0, the steps give 217, 6727, 208537, 6464647,
		// 200404057, and then 6212525767, which wraps to 1917558471.
		int result = 217;
		result = 31 * (result + (source != null ? source.hashCode() : 0));
		result = 31 * (result + (target != null ? target.hashCode() : 0));
		result = 31 * (result + (alias != null ? alias.hashCode() : 0));
		result = 31 * (result + (prefix != null ? prefix.hashCode() : 0));
		result = 31 * (result + (suffix != null ? suffix.hashCode() : 0));
		result = result + version;
		return result;
	}

	@Deprecated
	public String getName() {
		return this.name;
	}

	@Deprecated
	public String getKey() {
		return this.key;
	}

	@Override
	public boolean equals(Object other) {
		// Two mappings are equal exactly when all their fields match, including key and name.
		if (this == other) {
			return true;
		}
		if (!(other instanceof ResourceMapping)) {
			return false;
		}
		ResourceMapping that = (ResourceMapping) other;
		return Objects.equals(key, that.key) && Objects.equals(name, that.name)
				&& Objects.equals(source, that.source) && Objects.equals(target, that.target)
				&& Objects.equals(alias, that.alias) && Objects.equals(prefix, that.prefix)
				&& Objects.equals(suffix, that.suffix) && version == that.version;
	}
}
