/*
 * Handles the "setup_bar" page action, which configures the title, toolbar color, status bar
 * color, elevation, left button, right button icon and content color from a single request. run
 * needs the toolbar API, the page controller and the activity; if any of them is null, it returns
 * the toolbar API error and applies nothing. The helpers then run in a fixed order, and each acts
 * only when its argument is present. Any helper may throw SetUpBarActionException, which run turns
 * into an error result carrying its message, so settings applied before the failing step stay
 * applied.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import androidx.fragment.app.FragmentActivity
import app.color.resolveColor
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.action.api.WebViewApi
import com.quanerex.android.mivitra.core.action.api.WebViewJsBridge
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import com.quanerex.android.mivitra.pagenativeactions.api.WebKitPageController
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import zendara.PageAction
import zendara.ZendaRaComponent
import zendara.ToolbarIds
import validation.isHexColor
import kotlin.coroutines.cancellation.CancellationException

class SetUpBarAction : PageAction {

    override val action: String = "setup_bar"
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * Applies configuration parameters to the native toolbar including title, colors, status bar color,
     * elevation, left button style, right button icon, and content colors.
     */
    override suspend fun run(
        request: NativeActionRequest,
        component: ZendaRaComponent
    ): JsResult {
        val args = ToolbarArgs(request.args)
        val toolbarApi = component.toolBarApi
        val webKitPageController = component.webKitPageController
        val activity = component.activity

        val webViewJsBridge: WebViewJsBridge = component.jsBridge
        val webViewApi = component.webViewApi

        return if (toolbarApi != null && webKitPageController != null && activity != null) {
            try {
                // For example, a left button style that maps to DRAWER throws after the title,
                // colors and elevation are already set, so the right button icon and content color
                // are never applied.
                applyBarTitle(webViewApi, toolbarApi, args)
                applyBarColor(activity, toolbarApi, args)
                applyStatusBarColor(activity, webKitPageController, args)
                applyBarElevation(activity, toolbarApi, args)
                applyBarLeftButtonStyle(toolbarApi, args)
                setRightButtonIcon(activity, toolbarApi, webViewJsBridge, args)
                applyBarContentColor(activity, toolbarApi, args)
                JsResult.success()
            } catch (ex: SetUpBarActionException) {
                JsResult.error(ex.message)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                // Any other exception from a step, whatever its cause, is reported with the
                // color-format message.
                JsResult.error("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
            }
        } else {
            JsResult.error(NativeApiNames.toolbarApi)
        }
    }

    private fun applyBarTitle(webViewApi: WebViewApi, toolbarApi: ToolBarApi, args: ToolbarArgs) {
        // The title is touched only when at least one of the two keys is present. When
        // use_web_title is true and bar_title is missing or empty, the web page title is used;
        // otherwise bar_title is applied as is, so use_web_title false with no bar_title sets a
        // null title.
        if (args.barTitle != null || args.useWebTitle != null) {
            if (args.useWebTitle == true && args.barTitle.isNullOrEmpty()) {
                toolbarApi.setTitle(webViewApi.getPageTitle())
            } else {
                toolbarApi.setTitle(args.barTitle)
            }
        }
    }

    private fun applyBarColor(activity: FragmentActivity, toolbarApi: ToolBarApi, setupBarParams: ToolbarArgs) {
        setupBarParams.barColor?.let { bColor ->
            if (bColor.isNotEmpty()) {
                if (bColor.isHexColor()) {
                    toolbarApi.setToolbarBackgroundColor(bColor)
                } else {
                    setBarColorValue(activity, bColor, toolbarApi)
                }
            }
        }
    }

    private fun applyStatusBarColor(
        activity: FragmentActivity,
        webKitPageController: WebKitPageController,
        setUpParameters: ToolbarArgs
    ) {
        setUpParameters.statusBarColor?.let { sColor ->
            if (sColor.isNotEmpty()) {
                // Hex strings go to the controller directly; other names are resolved first and
                // then passed through setStatusBarColorById.
                if (sColor.isHexColor()) {
                    webKitPageController.setStatusBarColor(sColor, activity)
                } else {
                    setStatusBarColor(activity, sColor, webKitPageController)
                }
            }
        }
    }

    private fun applyBarElevation(
        activity: FragmentActivity,
        toolbarApi: ToolBarApi,
        setupBarParams: ToolbarArgs
    ) {
        setupBarParams.barElevation?.let { bElevation ->
            val systemElevation = activity.resources.getDimension(ToolbarIds.toolbarId)
            if (bElevation == "none") {
                toolbarApi.setToolbarElevation(0f)
            } else if (bElevation == "default") {
                toolbarApi.setToolbarElevation(systemElevation)
            } else {
                toolbarApi.setToolbarElevation(systemElevation)
            }
        }
    }

    private fun applyBarLeftButtonStyle(toolbarApi: ToolBarApi, setupBarParams: ToolbarArgs) {
        setupBarParams.leftButtonStyle?.let { buttonStyle ->
            val action = LeftButtonStyleMapper.toToolbarAction(buttonStyle)
            if (action == ToolbarConfiguration.Action.DRAWER) {
                val errorMsg = "The option '$buttonStyle' is not available for setup."
                throw SetUpBarActionException(errorMsg)
            } else {
                toolbarApi.applyIconAction(action)
            }
        }
    }

    private suspend fun setRightButtonIcon(
        activity: FragmentActivity,
        toolbarApi: ToolBarApi,
        webViewJsBridge: WebViewJsBridge,
        setupBarParams: ToolbarArgs
    ) {
        // The block runs even when the value is null; the check inside skips both null and empty
        // URLs.
        setupBarParams.rightButtonIcon.let { url ->
            if (url?.isNotEmpty() == true) {
                val accessibilityLabel = setupBarParams.rightButtonSRLabel
                // The accessibility label may be null; the Boolean result decides whether the icon
                // counts as applied or ends the setup with an error.
                val isValidIcon = toolbarApi.settingMenuIconIsSuccessful(url, accessibilityLabel, activity, webViewJsBridge)

                if (!isValidIcon) {
                    throw SetUpBarActionException("ODR resource not found, check if exists or is valid.")
                }
            }
        }
    }

    /**
     * Handles the non-hex toolbar color path: a name that resolveColor cannot map throws, and run
     * reports that as the color-format error.
     */
    private fun setBarColorValue(
        activity: FragmentActivity,
        bColor: String,
        toolbarApi: ToolBarApi
    ) {
        val color = resolveColor(activity, bColor)
        if (color != null) {
            toolbarApi.setToolbarBackground(color)
        } else {
            throw SetUpBarActionException("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
        }
    }

    private fun setStatusBarColor(
        activity: FragmentActivity,
        sColor: String,
        webKitPageController: WebKitPageController
    ) {
        val color = resolveColor(activity, sColor)
        if (color != null) {
            webKitPageController.setStatusBarColorById(color, activity)
        } else {
            throw SetUpBarActionException("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
        }
    }

    /**
     * Resolved content colors go through setToolbarColorValue, while hex strings in
     * applyBarContentColor go to setToolbarColor.
     */
    private fun setBarContentColorValue(
        activity: FragmentActivity,
        bContentColor: String,
        toolbarApi: ToolBarApi
    ) {
        val color = resolveColor(activity, bContentColor)
        if (color != null) {
            toolbarApi.setToolbarColorValue(color)
        } else {
            throw SetUpBarActionException("The 'color' must be a string in hexadecimal format RRGGBB or a valid Andes UI Color.")
        }
    }

    private fun applyBarContentColor(activity: FragmentActivity, toolbarApi: ToolBarApi, setupBarParams: ToolbarArgs) {
        setupBarParams.barContentColor?.let { bContentColor ->
            if (bContentColor.isNotEmpty()) {
                if (bContentColor.isHexColor()) {
                    toolbarApi.setToolbarColor(bContentColor)
                } else {
                    setBarContentColorValue(activity, bContentColor, toolbarApi)
                }
            }
        }
    }

    /**
     * Wraps the request arguments; each property is delegated to nullableField under its
     * snake_case key, for example barContentColor reads "bar_content_color".
     */
    private class ToolbarArgs(private val args: NativeActionArgs) {
        // Read on every access; literal "null" fragments are stripped from the title.
        val barTitle: String?
            get() {
                val value: String? by args.nullableField("bar_title")
                // For example, "null - Home" becomes " - Home".
                return value?.replace("null", "")
            }

        val useWebTitle: Boolean? by args.nullableField("use_web_title")
        val barColor: String? by args.nullableField("bar_color")
        val statusBarColor: String? by args.nullableField("status_bar_color")
        val barContentColor: String? by args.nullableField("bar_content_color")
        val barElevation: String? by args.nullableField("bar_elevation")
        val leftButtonStyle: String? by args.nullableField("bar_left_button_style")
        val rightButtonIcon: String? by args.nullableField("bar_right_button_icon")
        val rightButtonSRLabel: String? by args.nullableField("bar_right_button_srlabel")
    }

    /**
     * A private exception type, so run can tell expected validation failures, whose messages are
     * returned to the page, apart from unexpected exceptions.
     */
    private class SetUpBarActionException(message: String) : Exception(message)

    companion object
}
