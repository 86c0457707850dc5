/*
 * Short names for the landing activity layout and the landing error layout, both with a landing_
 * prefix.
 */
package com.quanerex.android.mivitra.landing;

public final class LandingLayouts {
    public static final int activity_landing = R.layout.landing_activity;
    public static final int error_landing = R.layout.landing_error;
}
