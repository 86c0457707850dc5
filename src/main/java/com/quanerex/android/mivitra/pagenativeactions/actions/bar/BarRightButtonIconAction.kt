/*
 * Handles the bar_right_button_icon page action, which sets the toolbar's right-hand menu icon
 * from a named ODR resource. It reads the icon name from the request arguments and an optional
 * label from the navigation URI's bar_right_button_srlabel query parameter. It then validates the
 * name, asks the toolbar API to apply both, and reports the outcome as a JS result.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.bar

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.api.NavigationUri
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

class BarRightButtonIconAction : PageAction {

    private val actionName = "bar_right_button_icon"

    private val actionContext = ActionFlags.BIT_ONE

    override val action = actionName

    override val executionMode: ActionFlags
        get() = actionContext

    override suspend fun run(
        request: NativeActionRequest,
        component: ZendaRaComponent
    ): JsResult {
        val args = BarRightButtonIconArgs(request.args, component.navigationUri) // parsing

        val featureFetch = component.toolBarApi

        val odrName = args.barRightButtonIcon

        // A missing or empty name fails before any toolbar access.
        if (odrName == null || odrName.isEmpty()) {
            return JsResult.error("The 'argument' cannot be empty and should be a string type. Provide a valid ODR resource.")
        } else {
            // The literal "none" succeeds at once without touching the toolbar.
            if (odrName == "none") {
                return JsResult.success()
            } else if (featureFetch != null) {
                val wasSuccess =  featureFetch.settingMenuIconIsSuccessful(
                    odrName,
                    args.srLabel,
                    component.requireContext(),
                    component.jsBridge
                )

                // A false result from the toolbar API, meaning the resource could not be applied,
                // becomes an error.
                return if (wasSuccess)
                    JsResult.success()
                else
                    JsResult.error("ODR resource not found, check if exists or is valid.")
            } else {
                // When the component has no toolbar API, the error message is the API name
                // constant.
                return JsResult.error(NativeApiNames.toolbarApi)
            }
        }
    }


    /**
     * Arguments parsed from the request and the navigation URI.
     * bar_right_button_icon holds the ODR resource name.
     */
    class BarRightButtonIconArgs(
        args: NativeActionArgs,
        navigationUri: NavigationUri?
    ) {
        val barRightButtonIcon: String? by args.nullableField("bar_right_button_icon")
        /**
         * Null when there is no navigation URI or the parameter is absent.
         */
        val srLabel: String? = navigationUri?.getQueryParameter("bar_right_button_srlabel")
    }

    companion object
}
