/*
 * Holds two integer identifier constants for other code to reference.
 */
package app.remedy.resources;

/**
 * Additional resource identifier constants.
 */
public final class ExtraResourceIds {
    /**
     * These are compile-time constants, so callers must recompile when values change.
     */
    public static final int ID_7F0E0003 = 2131623939;
    public static final int ID_7F0E0004 = 2131623940;
}
