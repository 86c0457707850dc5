/*
 * Source-retained annotation that holds the two pull-to-refresh mode strings, "none" and "pull",
 * as constants. A nested holder object exposes the same values through getters.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Refresh modes for pull to refresh: pull or none.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RefreshMode {

    /**
     * Fields in an annotation type are implicitly public static final; this one refers to the
     * holder's singleton.
     */
    RefreshModeValues defaultMode = RefreshModeValues.INSTANCE;

    String none = "none";

    String pull = "pull";

    final class RefreshModeValues {

        private static String noneMode = "none";

        private static String pullMode = "pull";

        static final RefreshModeValues INSTANCE = new RefreshModeValues();

        private RefreshModeValues() {}

        public final String getNoneMode() {
            return noneMode;
        }

        public final String getPullMode() {
            return pullMode;
        }
    }
}
