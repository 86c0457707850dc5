/*
 * Names the landing screen's string resources: an offline title and subtitle, an error title and
 * subtitle, and the retry and login labels, each with a landing_ prefix.
 */
package com.quanerex.android.mivitra.landing;

public final class LandingStrings {
    public static final int offline_title = R.string.landing_offline_title;
    public static final int offline_subtitle = R.string.landing_offline_subtitle;
    public static final int error_title = R.string.landing_error_title;
    public static final int error_subtitle = R.string.landing_error_subtitle;
    public static final int retry = R.string.landing_retry;
    public static final int login = R.string.landing_login;
}
