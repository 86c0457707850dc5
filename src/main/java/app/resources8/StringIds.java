package app.resources8;

public final class StringIds {
    /**
     * Exposes the test string resource id through a constant in this class.
     */
    public static final int stringId = R.string.resources_test_string;

    /**
     * The business name that Drasavel sends with each track.
     */
    public static final int drasavel_business = R.string.drasavel_business;
}
