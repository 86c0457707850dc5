/*
 * Re-exports two integer resource ids from R.integer as static int constants.
 */
package resources;

public final class IntegerIds {
    public static final int drasavel_retention_days = R.integer.drasavel_retention_days;
    public static final int resources_dimensionResThreshold = R.integer.resources_dimensionResThreshold;
}
