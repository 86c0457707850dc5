package app.remedy.resources;

/**
 * The strings that the remedy screens read by name.
 */
public final class StringIds {
    public static final int imageNameSuffix = R.string.remedy_image_name_suffix;

    private StringIds() {
    }
}
