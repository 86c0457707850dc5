/*
 * Contract for reacting to an outcome identified by an ErrorCodeContext, in three variants: one
 * paired with an error-screen configuration, one with a deferred action, and one with a snackbar
 * configuration.
 */
package com.quanerex.android.mivitra.pagenativeactions.api;

import com.quanerex.android.mivitra.pagenativeactions.model.PageErrorScreenConfig;
import com.quanerex.android.mivitra.pagenativeactions.model.PageSnackbarConfig;

import support.ErrorCodeContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles native actions for a given error context.
 */
public interface NativeActionHandler {

    void handleRequest(
        ErrorCodeContext errorContext,
        PageErrorScreenConfig errorScreenConfig);

    /**
     * postAction is a Kotlin Function0 returning Unit, so Java implementations of it return
     * Unit.INSTANCE from invoke.
     */
    void handleAsync(
        ErrorCodeContext errorContext,
        Function0<Unit> postAction);

    void handleResponse(
        ErrorCodeContext errorContext,
        PageSnackbarConfig snackbarConfig);
}
