package com.quanerex.android.drasavel.catalog;

/**
 * Config for catalog validation.
 */
public enum CatalogCheckLevel {
    /**
     * Notify only (eg: log)
     */
    WARN,
    /**
     * Turn off catalog validation
     */
    OFF;

    static CatalogCheckLevel fromString(String levelName) {
        CatalogCheckLevel level;

        try {
            level = levelName != null ? valueOf(levelName.toUpperCase()) : WARN;
        } catch (IllegalArgumentException e) {
            level = WARN;
        }

        return level;
    }
}
