/*
 * Translates native-action error requests into changes on the page renderer. handleRequest and
 * handleAsync both replace the page with an ErrorState, the first with a custom screen config and
 * the second with a generic error and optional callback, while handleResponse keeps the page and
 * shows an error snackbar.
 */
package com.quanerex.android.mivitra.page.ui

import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor
import com.quanerex.android.mivitra.pagenativeactions.api.NativeActionHandler
import com.quanerex.android.mivitra.pagenativeactions.model.PageErrorScreenConfig
import com.quanerex.android.mivitra.pagenativeactions.model.PageSnackbarConfig
import support.ErrorCodeContext

class PageErrorReporter(
    private val pageUiModifier: PageUiRenderer
) : NativeActionHandler {
    override fun handleRequest(errorCodeContext: ErrorCodeContext, pageErrorScreenConfig: PageErrorScreenConfig) {
        pageUiModifier.showPage(PageState.ErrorState(ErrorDescriptor.CustomFrontWebError(errorCodeContext, pageErrorScreenConfig)))
    }

    override fun handleAsync(errorCodeContext: ErrorCodeContext, function: (() -> Unit)?) {
        // The callback, possibly null, is stored in the descriptor rather than invoked here.
        pageUiModifier.showPage(PageState.ErrorState(ErrorDescriptor.GenericFrontWebError(errorCodeContext, function)))
    }

    override fun handleResponse(errorCodeContext: ErrorCodeContext, pageErrorSnackbarConfig: PageSnackbarConfig) {
        pageUiModifier.showSnackbar(SnackbarDescriptor.ErrorSnackbar(errorCodeContext, pageErrorSnackbarConfig))
    }
}
