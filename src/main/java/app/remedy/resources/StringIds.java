package app.remedy.resources;

/**
 * The strings that the remedy screens and the onboarding challenges read by name.
 */
public final class StringIds {
    public static final int imageNameSuffix = R.string.remedy_image_name_suffix;
    public static final int remedy_deep_link_home = R.string.remedy_deep_link_home;
    public static final int nextScreenDeepLink = R.string.remedy_next_screen_deep_link;
    public static final int congrats_deeplink = R.string.remedy_congrats_deeplink;
    public static final int result_deeplink = R.string.remedy_result_deeplink;
    public static final int validationDescription = R.string.ou_validation_description;

    private StringIds() {
    }
}
