package app.remedy.resources;

/**
 * The strings that the remedy screens and the onboarding challenges read by name.
 */
public final class StringIds {
    public static final int imageNameSuffix = R.string.remedy_image_name_suffix;
    public static final int validationDescription = R.string.p04b_validation_description;

    private StringIds() {
    }
}
