package resources.layout;

/**
 * Holds a resource id value.
 */
public final class LayoutIds {

    /**
     * A compile-time constant, so callers get this value inlined and must be rebuilt if it
     * changes.
     */
    public static final int layout = 2130969723;

}
