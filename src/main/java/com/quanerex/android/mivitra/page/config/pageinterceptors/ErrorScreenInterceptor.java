package com.quanerex.android.mivitra.page.config.pageinterceptors;

import app.callbacks.ErrorScreenInfo;

/**
 * A class that may intercept the default error screen.
 *
 * <p>
 * {@link #intercept(ErrorScreenInfo)} returns {@link Result#Handled} when the interceptor handled the error,
 * otherwise {@link Result#UnHandled}.
 */
public interface ErrorScreenInterceptor {

    Result intercept(ErrorScreenInfo info);

    /**
     * Declaration order gives Handled ordinal 0 and UnHandled ordinal 1. Constant names are
     * case-sensitive.
     */
    enum Result {
        Handled,
        UnHandled
    }
}
