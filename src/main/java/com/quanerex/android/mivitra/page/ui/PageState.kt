/*
 * Closed set of states a page can be in; only the error and empty states carry data for rendering.
 */
package com.quanerex.android.mivitra.page.ui

import app.emptystate.EmptyStateView

sealed class PageState {
    object Idle : PageState()
    object Done : PageState()
    class ErrorState(val error: ErrorDescriptor): PageState()
    class EmptyState(val emptyState: EmptyStateView): PageState()
}
