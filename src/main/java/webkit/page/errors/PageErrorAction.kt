/*
 * Models what a web page does after a load error: pop the navigation, show a reload empty state,
 * or show an error screen with a retry. A caller picks one subclass and calls handle, which acts
 * only through the navigation controller or page renderer it was built with.
 */
package webkit.page.errors

import delegates.ErrorMappers
import android.content.Context
import app.emptystate.EmptyStateView
import com.quanerex.android.mivitra.page.ui.ErrorDescriptor
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.WebkitPageError
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationController

sealed class PageErrorAction {
    abstract fun handle()

    class NavigationAction(
        private val navigationApi: NavigationController
    ): PageErrorAction() {
        override fun handle() {
            navigationApi.pop()
        }
    }

    class RetryAction(
        context: Context,
        private val webkitPageUiModifier: PageUiRenderer,
        private val retryLoadPage: () -> Unit,
        private val retryCount: Int?
    ) : PageErrorAction() {
        /**
         * The context is read through the ErrorMappers.of delegate, and handle does nothing
         * whenever that delegate yields null.
         */
        private val context: Context? by ErrorMappers.of(context)

        override fun handle() {
            val context = context ?: return
            val retryCount = retryCount
            // The reload state is shown only for a known retry count other than 1
            if (retryCount != null && retryCount != 1) {
                // For example, a retryCount of null or 1 leaves the page unchanged, while 0 or 2
                // shows a reload empty state wired to retryLoadPage.
                webkitPageUiModifier.showPage(PageState.EmptyState(
                    EmptyStateView.ReloadEmptyState(
                        context,
                        retryLoadPage
                    )
                ))
            }
        }
    }

    class GenericErrorAction(
        private val webkitPageUiModifier: PageUiRenderer,
        private val retryLoadPage: () -> Unit,
    ): PageErrorAction() {
        override fun handle() {
            webkitPageUiModifier.showPage(
                PageState.ErrorState(
                    ErrorDescriptor.GenericError(
                    error = WebkitPageError.LOGIN_ERROR,
                    retry = retryLoadPage
                )
            ))
        }
    }
}
