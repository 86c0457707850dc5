/*
 * Gives the landing screen's view ids short names, while each resource id keeps its landing_
 * prefix.
 */
package com.quanerex.android.mivitra.landing;

public final class LandingIds {
    public static final int error_view = R.id.landing_error_view;
    public static final int webview = R.id.landing_webview;
    public static final int refresh_layout = R.id.landing_refresh_layout;
    public static final int spinner = R.id.landing_spinner;
    public static final int customNavigationIcon = R.id.landing_custom_navigation_icon;
}
