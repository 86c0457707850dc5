package app.remedy.resources;

/**
 * The strings that the onboarding challenges resolve by kind.
 */
public final class StringIds {
    public static final int validationDescription = R.string.p04b_validation_description;
}
