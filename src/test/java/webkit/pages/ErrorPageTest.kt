/*
 * Tests ErrorPageListener and ErrorPageHandler against a renderer that records every state passed
 * to showPage. shownCodes turns that record into status codes, with -1 for PageState.Done. Each
 * test feeds results in order and compares the code sequence, which shows which results are shown
 * as errors, which are dropped, and that a null result shows Done.
 */
package webkit.pages

import app.uri.ErrorDescriptorFactory
import com.quanerex.android.mivitra.component.errors.WebkitError
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor
import errors.WebkitErrorMapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.WebViewProviderResult.HeadersResult

@RunWith(RobolectricTestRunner::class)
class ErrorPageTest {

    private val shown = mutableListOf<PageState>()
    private val renderer = object : PageUiRenderer {
        override fun showPage(state: PageState) {
            shown += state
        }

        // Errors and snackbars are ignored, so only page states are recorded.
        override fun showErrors(errors: MutableList<com.quanerex.android.mivitra.page.error.QueryParamErrorInfo>?) = Unit

        override fun showSnackbar(descriptor: SnackbarDescriptor?) = Unit
    }
    private val factory = ErrorDescriptorFactory()
    private val errorUx = mapOf("x-errorux" to "true")

    /** The status code of each error screen shown, or -1 for the loaded page. */
    private fun shownCodes() = shown.map {
        // The cast fails the test on any state other than Done or ErrorState, and the !! fails it
        // on an error without a code context.
        if (it === PageState.Done) -1 else (it as PageState.ErrorState).error.error.errorCodeContext!!.statusCode
    }

    @Test
    fun thePageShowsAnErrorScreenForAnHttpErrorUnlessTheErrorUxHeaderTakesItOver() = runBlocking {
        val listener = ErrorPageListener(renderer, {}, factory)

        listener.onPageLoadResult("https://shop.example/a", HeadersResult(404, "Not found", "/a", true))
        // 503 with x-errorux "true" is the only result here that is not shown.
        listener.onPageLoadResult("https://shop.example/b", HeadersResult(503, "Down", "/b", true, errorUx))
        // With the same header, 302 is still shown, so the header does not take over every code.
        listener.onPageLoadResult("https://shop.example/c", HeadersResult(302, "Moved", "/c", true, errorUx))
        // "True" with a capital letter does not take over, so the value is matched exactly.
        listener.onPageLoadResult("https://shop.example/d", HeadersResult(500, "Error", "/d", true, mapOf("x-errorux" to "True")))
        listener.onPageLoadResult("https://shop.example/e", null)

        assertEquals(listOf(404, 302, 500, -1), shownCodes())
    }

    @Test
    fun theComponentShowsOnlyReportableErrorsAndHandsHeaderErrorsToTheFactory() = runBlocking {
        val handler = ErrorPageHandler(renderer, {}, WebkitErrorMapper({}, factory), factory)

        // The last argument false keeps this HttpError off the screen, while 401 with true on the
        // next line is shown.
        handler.onLoadFinished("https://shop.example/a", WebkitError.HttpError(404, "Not found", "/a", null, false))
        handler.onLoadFinished("https://shop.example/b", WebkitError.HttpError(401, "Unauthorized", "/b", null, true))
        // A HeadersError without the errorUx header is shown; the 404 on the next line, which has
        // the header, is not.
        handler.onLoadFinished("https://shop.example/c", WebkitError.HeadersError(429, "Busy", "/c", false, null))
        handler.onLoadFinished("https://shop.example/d", WebkitError.HeadersError(404, "Not found", "/d", true, errorUx))
        handler.onLoadFinished("https://shop.example/e", null)

        assertEquals(listOf(401, 429, -1), shownCodes())
        // assertSame passes because PageState.Done is a single object.
        assertSame(PageState.Done, shown.last())
    }
}
