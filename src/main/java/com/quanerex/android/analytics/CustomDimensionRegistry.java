package com.quanerex.android.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is responsible for storing the different custom dimensions. Also, it provides an API in order to fetch
 * them properly. Keep in mind that this is a Singleton. To access the instance please use {@link #getInstance()}.
 */
public final class CustomDimensionRegistry {

    /**
     * Created eagerly when the class loads, so every caller shares one registry.
     */
    private static final CustomDimensionRegistry INSTANCE = new CustomDimensionRegistry();

    private Map<String, Map<String, String>> dimensionsByName;

    private void init() {}



    /**
     * A private constructor that creates the dimensions map, whose keys are case-insensitive, and calls
     * {@link #init()}.
     */
    private CustomDimensionRegistry() {
        // Fragment labels match regardless of case; lookups inside each inner map use that map's
        // own key matching.
        dimensionsByName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        init();
    }

    /**
     * Checks for fragmentLabel and field name coincidences to fetch the dimension number.
     *
     * @param fieldName A report field name.
     * @param fragmentLabel A Fragment or Activity name or label.
     * @return An index of the custom dimension or null in case that no dimension index has been
     * returned.
     */
    public Integer getDimensionIndex(final String fieldName, final String fragmentLabel) {

        Map<String, String> fieldNames = dimensionsByName.get(fragmentLabel);

        if (fieldNames == null) {
            return null;
        }

        String dimension = fieldNames.get(fieldName);

        if (dimension == null) {
            return null;
        }

        // For example, "dimension12" gives 12 and a bare "dimension" gives null; any other
        // non-numeric remainder makes Integer.valueOf throw NumberFormatException.
        String index = dimension.replace("dimension", "");

        return index.isEmpty() ? null : Integer.valueOf(index);
    }


    /**
     * Expects a map of report fields and builds a new Map relating the custom dimension index found for each field
     * with the field value.
     *
     * @param values All the available tracking report fields
     * @param fragmentLabel from where the report was sent.
     * @return A map relating dimensions indexes with values.
     */
    public Map<Integer, String> buildDimensionMap(final Map<String, String> values, final String fragmentLabel) {

        Map<Integer, String> dimensionMap = new HashMap<>();

        // Null input yields an empty map, never null.
        if (values == null || fragmentLabel == null) {
            return dimensionMap;
        }

        for (Map.Entry<String, String> value : values.entrySet()) {
            Integer customDimensionIndex = getDimensionIndex(value.getKey(), fragmentLabel);
            if (customDimensionIndex != null) {
                // Fields sharing one index overwrite each other, so which value survives depends
                // on the iteration order of values.
                dimensionMap.put(customDimensionIndex, maskAccessTokens(value.getValue()));
            }
        }

        return dimensionMap;
    }

    /**
     * Replace every access token found using a regex
     * @param customDimension to be inspected, obfuscated and returned with the token masked.
     * @return the provided value with all tokens replaced by the <b>OBFUSCATED</b> string value.
     */
    private String maskAccessTokens(String customDimension) {
        // Matches APP_USR- followed by two digit groups, a dash-free run and one digit, all
        // dash-separated; a null value throws here.
        return customDimension.replaceAll("APP_USR-[0-9]+-[0-9]+-[^-]+-[0-9]", "OBFUSCATED");
    }

    /**
     * @return the class Singleton instance
     */
    public static CustomDimensionRegistry getInstance() {
        return INSTANCE;
    }
}
