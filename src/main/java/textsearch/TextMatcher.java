package textsearch;

import java.util.Locale;

import stringutils.StringUtils;

/**
 * Matches what a user types against a text as it is read: without regard to case or accents.
 */
public final class TextMatcher {

    private TextMatcher() {
    }

    public static boolean contains(final String text, final String query) {
        return text != null && normalize(text).contains(normalize(query));
    }

    private static String normalize(final String text) {
        return StringUtils.INSTANCE.stripAccents(text).toLowerCase(Locale.ROOT);
    }
}
