/*
 * Builds the message texts stored by NativeApiNames: action failures, instantiation failures and
 * field-level notes. Each public method forwards to a private builder that concatenates fixed text
 * around the given context.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils;

/**
 * Util functions to build error messages.
 */
public final class ErrorMessagesKt {

    public static final String actionErrorMessage(final String webkitContext) {
        return buildActionErrorMessage(webkitContext);
    }

    public static final String instantiationErrorMessage(final String webkitContext) {
        return buildInstantiationErrorMessage(webkitContext);
    }

    /**
     * Package-private; for example ("topic", "cannot be empty") gives The 'topic' cannot be empty.
     */
    static final String fieldMessage(String field, String explanation) {
        return "The '" + field + "' " + explanation + '.';
    }

    private static final String buildActionErrorMessage(String webkitContext) {
        return "Could not complete the action due to an error with the " + webkitContext + ". Report it to WebKit.";
    }

    private static final String buildInstantiationErrorMessage(String webkitContext) {
        return "The " + webkitContext + " could not be instantiated, report to webkit.";
    }
}
