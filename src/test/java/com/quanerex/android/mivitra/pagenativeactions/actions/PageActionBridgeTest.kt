/*
 * Robolectric tests that drive native actions through a WebKitView's channel and read the page's
 * answers. start connects a view that carries the clipboard and context-info actions, with an
 * ActionContext as its native api. connectPage puts a new view in its place that carries a
 * registry's actions and a ZendaRaComponent. connect sets a fresh view as the activity's content
 * and configures it, and open takes the channel from the inner WebView and sends connect. The
 * webView and channel fields always hold the view opened last.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.webkit.action.ActionContext
import com.quanerex.android.mivitra.component.WebkitComponentView
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.core.action.JsAction
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.api.WebViewActionContext
import com.quanerex.android.mivitra.core.js.WebKitJavascriptChannel
import com.quanerex.android.mivitra.core.js.message.JsExecutionResult
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.WriteClipboardAction
import com.quanerex.android.mivitra.pagenativeactions.actions.session.ContextInfoAction
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.utils.ViewTransitionHelper
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import com.valdatec.R
import com.valdatec.RemoteFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendara.ActionRegistry
import zendara.ZendaRaComponent

/**
 * A page's JavaScript reaches the native actions through the WebKitView's channel: it connects, then
 * sends a js_request, and the answer comes back through the script the page gave on connect.
 * Robolectric's WebView runs no JavaScript, so the test calls the channel as the page would. The
 * registries' actions are handed over as the configurators do: zendara.ActionRegistry's with a
 * ZendaRaComponent as the native api (WebkitPageConfigurator); the web component registers
 * NativeActionRegistry's itself (ComponentConfigurator).
 */
@RunWith(RobolectricTestRunner::class)
class PageActionBridgeTest {

    private lateinit var activity: FragmentActivity
    private lateinit var webView: WebView
    private lateinit var channel: WebKitJavascriptChannel

    @Before
    fun start() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        connect(listOf(WriteClipboardAction(), ContextInfoAction()))
    }

    /**
     * The api factory receives the new view, so the native api can wrap it; by default it is an
     * ActionContext on the activity.
     */
    private fun connect(actions: List<Any>, api: (WebKitView) -> WebViewActionContext = { ActionContext(activity, activity, it) }) {
        val view = WebKitView(activity)
        // The view is set as content so it is attached before configure runs.
        activity.setContentView(view)
        view.configure {
            webKitNativeApi = api(view)
            // The page configurators hand their actions to the view under this cast as well.
            @Suppress("UNCHECKED_CAST")
            nativeActions = actions as List<JsAction<WebViewActionContext>>
        }
        // The view's first child is taken as its WebView.
        open(view.getChildAt(0) as WebView)
    }

    private fun open(webView: WebView) {
        this.webView = webView
        channel = shadowOf(webView).getJavascriptInterface("WebviewSDKCommunicationChannel") as WebKitJavascriptChannel
        send("""{"message_type":"connect","args":{"js_invocation":{"call_script":"page.answer(MSG)","call_placeholder":"MSG"}}}""")
    }

    /**
     * Only the activity, the view and the optional toolbar api are given to the ZendaRaComponent;
     * all other arguments are null.
     */
    private fun connectPage(actions: List<Any> = ActionRegistry.instance.actions, toolBarApi: ToolBarApi? = null) = connect(actions) {
        ZendaRaComponent(activity, activity, it, null, null, null, null, toolBarApi, null, null, null, null, null, null, null, null)
    }

    private fun send(message: String): String {
        channel.executeNative(message)
        shadowOf(Looper.getMainLooper()).idle()
        // Answers are read as the last evaluated script, so a command that evaluates nothing
        // returns the previous answer.
        return shadowOf(webView).lastEvaluatedJavascript
    }

    /**
     * Every request uses callback id 7.
     */
    private fun request(method: String, args: String) =
        send("""{"message_type":"js_request","method":"$method","callback_msg":7,"args":$args}""")

    // The page gets the answer as JSON, where Gson writes ' as \u0027.
    private fun assertAnswer(expected: String, method: String, args: String) =
        request(method, args).replace("\\u0027", "'").let { assertTrue(it, it.contains(expected)) }

    @Test
    fun writeClipboardActionCopiesTheTextAndAnswersThePage() {
        // The clipboard action copies the text and answers the page with a native execution
        // result.
        val answer = request("wk_write_clipboard", """{"clipboard_text":"order 42"}""")

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("order 42", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        assertTrue(answer, answer.startsWith("page.answer(") && answer.contains("native_execution_result"))
    }

    @Test
    fun aScriptResultReachesTheChannelRegisteredForItsCallback() {
        // A channel registered under "7" receives the script result sent with that callback id.
        val pending = SingleChannel<JsExecutionResult>()
        channel.callbackRegistry.putChannel("7", pending)
        // receive runs on the main dispatcher, so idling the looper in send lets it finish.
        // getCompleted throws if no result arrived.
        val received = GlobalScope.async(Dispatchers.Main) { pending.receive() }

        send("""{"message_type":"js_execution_result","callback_msg":7,"args":{"error":{"msg":"x"}}}""")

        // The page's error object is wrapped as data under the webview_error code.
        assertEquals(mapOf("code" to "webview_error", "data" to mapOf("msg" to "x")), received.getCompleted()?.error)
    }

    @Test
    fun writeClipboardActionWithoutTextAnswersAnError() {
        // Without clipboard_text the answer names the missing field.
        val answer = request("wk_write_clipboard", "{}")

        assertTrue(answer, answer.contains("clipboard_text"))
    }

    @Test
    fun contextInfoActionAnswersTheDeviceOsAndApp() {
        val answer = request("context_info", "{}")

        assertTrue(answer, answer.contains("device") && answer.contains("os") && answer.contains("app"))
    }

    @Test
    fun anUnregisteredActionAnswersNotFound() {
        val answer = request("wk_no_such_action", "{}")

        // The unregistered action's name is echoed back in the not-found text.
        assertTrue(answer, answer.contains("wk_no_such_action action was not found"))
    }

    @Test
    fun shareSheetFromThePageOpensTheShareChooserAndAnswersThePage() {
        connectPage()

        val answer = request("share_sheet", """{"title":"Order","data":"https://shop.example/o/42"}""")

        // The share action starts a chooser whose EXTRA_INTENT is the share intent carrying the
        // text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://shop.example/o/42", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(answer, answer.startsWith("page.answer(") && answer.contains("Success"))
    }

    @Test
    fun pageActionsAnswerBadArgumentsWithTheReasonAndDoNothing() {
        connectPage()

        // share_sheet without data is refused with the reason.
        assertAnswer("The 'data' should be a String", "share_sheet", """{"title":"Order"}""")
        // The refused share started no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // Each refused analytics call answers with the rule it broke: the allowed types, or the
        // empty required field.
        assertAnswer("must be 'pageview' or 'event'", "track_analytics", """{"type":"click"}""")
        assertAnswer("The 'category' cannot be empty.", "track_analytics", """{"type":"event","action":"buy"}""")
        assertAnswer("The 'path' cannot be empty.", "track_drasavel", """{"type":"view"}""")
        assertAnswer("must be 'view' or 'event'", "track_drasavel", """{"type":"tap","path":"/home"}""")
        // The answer quotes the rejected retryConfig in upper case.
        assertAnswer("SOMETIMES", "show_error_screen", """{"owner":"checkout","retryConfig":"sometimes"}""")
    }

    @Test
    fun trackBugTracksAReportThatFollowsARefusedOne() {
        connectPage()

        // An info report is refused, and the next error report is still tracked.
        assertAnswer("must be a 'warning' or 'error'", "track_bug", """{"type":"info","message":"Checkout failed"}""")
        assertAnswer("Success", "track_bug", """{"type":"error","message":"Checkout failed"}""")
    }

    @Test
    fun aBarShownAgainAfterItWasHiddenLetsThePageEnterFullScreen() {
        // The page layout is inflated only to supply a toolbar for ToolBarApi; it is never
        // attached.
        val page = activity.layoutInflater.inflate(R.layout.fragment_webkit_page, null)
        // The web component's registry, which holds the startup action bar_visibility.
        connectPage(actionregistry.ActionRegistry.instance.actions, ToolBarApi(page.findViewById<MeliToolbar>(R.id.toolbar)!!, activity, ViewTransitionHelper()))
        (webView.parent as WebKitView).executeStartupActions(listOf("gone", "visible").map {
            // The bar is hidden and then shown again as startup actions, in list order.
            NativeActionRequest("bar_visibility", NativeActionArgs(mapOf("bar_visibility" to it)))
        })

        // With the bar visible again, full screen mode is accepted.
        assertAnswer("Success", "full_screen_mode", """{"full_screen_mode_enabled":true}""")
    }

    @Test
    fun componentActionsAnswerBadArgumentsWithTheReason() {
        // The component's WebView is nested one level down: the first child of its first child.
        val component = WebkitComponentView(activity).also { activity.setContentView(it) }
        open((component.getChildAt(0) as ViewGroup).getChildAt(0) as WebView)

        // web_app_info with empty args is refused as an invalid param.
        assertAnswer("Invalid param", "web_app_info", "{}")
        assertAnswer("The 'path' cannot be empty.", "track_analytics", """{"type":"pageview"}""")
        // share_sheet is a page action only: the component registry does not hold it.
        assertAnswer("share_sheet action was not found", "share_sheet", "{}")
    }

    companion object {
        // The web view error flag lets the page's bug reports (track_bug) through.
        @ClassRule
        @JvmField
        val flags = RemoteFlags("webview_error" to true)
    }
}
