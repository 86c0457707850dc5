package app.resources8;

public final class StringIds {
    /**
     * Exposes the test string resource id through a constant in this class.
     */
    public static final int stringId = R.string.resources_test_string;
}
