package res;

/**
 * Provides a pair of IDs with resources of the same type.
 */
public final class ValueIdPair {

    /**
     * Consecutive values, both inlined into callers at compile time.
     */
    public static final int firstValueId = 2131100021;
    public static final int secondValueId = 2131100022;
}
