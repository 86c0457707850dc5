package app.routing.packages;

import app.core.MapEntries;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Maps each of two package names to the other.
 */
public final class PackageMapper {

    /**
     * The map is symmetric: each key is the other's value, so mapping a result again returns the
     * original name.
     */
    private final Map<String, String> replacements = MapsKt.mapOf(
            MapEntries.pair("com.quanerex",
                    "com.mercadopago.wallet"),
            MapEntries.pair("com.mercadopago.wallet",
                    "com.quanerex"));

    /**
     * @param packageName package name we want to map
     * @return String with the replacement package name, or null, If we don't have any replacement.
     */
    public String getReplacement(final String packageName) {
        // Names with no entry give null.
        return replacements.get(packageName);
    }
}
