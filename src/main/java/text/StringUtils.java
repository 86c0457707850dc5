/*
 * Null-safe checks on CharSequence values; isNotEmpty, isNullOrEmpty and isNumeric all build on
 * isEmpty.
 */
package text;

/**
 * Null-safe checks on strings.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(final CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotBlank(final CharSequence text) {
        // trim drops characters up to U+0020 at both ends, so "  " gives false.
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean isNullOrEmpty(final CharSequence text) {
        return isEmpty(text);
    }

    /**
     * Character.isDigit also accepts non-ASCII digits; "-1", "1.5" and empty input give false.
     */
    public static boolean isNumeric(final CharSequence text) {
        return !isEmpty(text) && text.chars().allMatch(Character::isDigit);
    }
}
