package zendara

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.webkit.action.ActionContext
import app.webkit.action.NativeActionRegistry
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import factory.ActionsFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A page's js_request reaches the actions of the page registry (zendara.ActionRegistry, handed over
 * as WebkitPageConfigurator does, with a ZendaRaComponent as the native api) and of the component
 * registry (NativeActionRegistry, as ComponentConfigurator does), and the answer goes back to the page.
 */
@RunWith(RobolectricTestRunner::class)
class PageActionRegistriesTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private lateinit var webView: WebView
    private lateinit var channel: WebKitJavascriptChannel

    @Suppress("UNCHECKED_CAST")
    private fun page(component: Boolean = false) {
        val view = WebKitView(activity)
        activity.setContentView(view)
        view.configure {
            if (component) {
                webKitNativeApi = ActionContext(activity, activity, view)
                nativeActions = ActionsFactory.build(NativeActionRegistry.INSTANCE.actions) as List<JsAction<WebViewActionContext>>
            } else {
                webKitNativeApi = ZendaRaComponent(activity, activity, view, null, null, null, null, null, null, null, null, null, null, null, null, null)
                nativeActions = ActionRegistry.instance.actions as List<JsAction<WebViewActionContext>>
            }
        }
        webView = view.getChildAt(0) as WebView
        channel = shadowOf(webView).getJavascriptInterface("WebviewSDKCommunicationChannel") as WebKitJavascriptChannel
        send("""{"message_type":"connect","args":{"js_invocation":{"call_script":"page.answer(MSG)","call_placeholder":"MSG"}}}""")
    }

    private fun send(message: String): String {
        channel.executeNative(message)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    private fun request(method: String, args: String) =
        send("""{"message_type":"js_request","method":"$method","callback_msg":3,"args":$args}""")

    // The page gets the answer as JSON, where Gson writes ' as \u0027.
    private fun assertAnswer(expected: String, method: String, args: String) =
        request(method, args).replace("\\u0027", "'").let { assertTrue(it, it.contains(expected)) }

    @Test
    fun shareSheetFromThePageOpensTheShareChooserAndAnswersThePage() {
        page()

        val answer = request("share_sheet", """{"title":"Order","data":"https://shop.example/o/42"}""")

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://shop.example/o/42", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(answer, answer.startsWith("page.answer(") && answer.contains("Success"))
    }

    @Test
    fun pageActionsAnswerBadArgumentsWithTheReasonAndDoNothing() {
        page()

        assertAnswer("The 'data' should be a String", "share_sheet", """{"title":"Order"}""")
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertAnswer("must be 'pageview' or 'event'", "track_analytics", """{"type":"click"}""")
        assertAnswer("The 'category' cannot be empty.", "track_analytics", """{"type":"event","action":"buy"}""")
        assertAnswer("The 'path' cannot be empty.", "track_drasavel", """{"type":"view"}""")
        assertAnswer("must be 'view' or 'event'", "track_drasavel", """{"type":"tap","path":"/home"}""")
    }

    @Test
    fun componentActionsAnswerBadArgumentsWithTheReason() {
        page(component = true)

        assertAnswer("Invalid param", "web_app_info", "{}")
        assertAnswer("The 'path' cannot be empty.", "track_analytics", """{"type":"pageview"}""")
        // share_sheet is a page action only: the component registry does not hold it.
        assertAnswer("share_sheet action was not found", "share_sheet", "{}")
    }
}
