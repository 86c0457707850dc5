/*
 * Plain JUnit test of QueryParamErrorListener against a recording PageUiRenderer, whose snackbars
 * and errors lists collect what the listener asks it to show. Listeners without the debug error
 * screen, or with no failures, add no snackbar. With both, a snackbar is added, and the list of
 * failed parameters is shown only when that snackbar's action is invoked.
 */
package com.quanerex.android.mivitra.page.error

import app.webkit.appconfig.WebkitErrorConfig
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.page.ui.PageState
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QueryParamErrorListenerTest {

    private val snackbars = mutableListOf<SnackbarDescriptor>()
    private val errors = mutableListOf<List<QueryParamErrorInfo>>()
    private val renderer = object : PageUiRenderer {
        override fun showPage(state: PageState?) = Unit

        override fun showErrors(errors: MutableList<QueryParamErrorInfo>) {
            this@QueryParamErrorListenerTest.errors += errors.toList()
        }

        override fun showSnackbar(descriptor: SnackbarDescriptor) {
            snackbars += descriptor
        }
    }
    /**
     * One failure has a message and one has a null message, which covers the fallback text.
     */
    private val failures = mapOf("color" to JsResult.error("bad color"), "title" to JsResult.error(null))

    @Test
    fun failedQueryParamsShowASnackbarWhoseActionListsThemOnlyWithTheDebugErrorScreen() {
        QueryParamErrorListener(renderer, WebkitErrorConfig(isDebugErrorScreenEnabled = false)).onResults(failures)
        QueryParamErrorListener(renderer, WebkitErrorConfig(isDebugErrorScreenEnabled = true)).onResults(emptyMap())
        assertTrue(snackbars.isEmpty())

        QueryParamErrorListener(renderer, WebkitErrorConfig(isDebugErrorScreenEnabled = true)).onResults(failures)
        assertTrue(errors.isEmpty())
        // single() also checks that exactly one snackbar was added. Invoking its action is what
        // hands the errors to the renderer.
        snackbars.single().config.action!!.invoke()

        // Entries keep mapOf's insertion order, and the null message is replaced by the fixed
        // fallback text.
        assertEquals(
            listOf(
                QueryParamErrorInfo("color", "bad color"),
                QueryParamErrorInfo("title", "Could not retrieve the execution error information for this query param.")
            ),
            errors.single()
        )
    }
}
