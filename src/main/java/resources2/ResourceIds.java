package resources2;

/**
 * Resource IDs object
 */
public final class ResourceIds {

    /**
     * Resource ID
     */
    public static final int resourceId;

    static {
        // Static-block assignment keeps this out of compile-time constant inlining in callers.
        resourceId = 2131231503;
    }

}
