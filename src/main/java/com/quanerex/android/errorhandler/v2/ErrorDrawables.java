/*
 * Exposes two int constants, errorImage and errorIcon, which callers inline at compile time.
 */
package com.quanerex.android.errorhandler.v2;

public final class ErrorDrawables {

    public static final int errorImage = 2131231165;

    public static final int errorIcon = 2131231166;
}
