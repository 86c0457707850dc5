/*
 * Handles the "wkc_set_height" native action. It reads the height, animation and duration
 * arguments, asks the context's lifecycle API to resize the component, and converts the outcome
 * into a JsResult. If no lifecycle API is present, it returns the availability error without
 * touching any view.
 */
package heightaction

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.webview.height.HeightResult
import com.quanerex.android.mivitra.pagenativeactions.actions.webview.height.HeightSizeErrors

class SetHeightAction : NativeAction {

    override val executionMode = ActionFlags.BIT_TWO

    private val actionName = "wkc_set_height"

    override val action: String get() = actionName

    /**
     * Turns each HeightResult into a JsResult, picking the error message by the specific
     * HeightSizeErrors case. Because this when is used as an expression, any new error case needs
     * a branch here.
     */
    private fun HeightResult.toJsResult(): JsResult = when (this) {
        is HeightResult.Success -> JsResult.success()
        is HeightResult.Error -> when (this.error) {
            HeightSizeErrors.InvalidValue -> JsResult.error(ERROR_INVALID_HEIGHT)
            HeightSizeErrors.InvalidByNegativeSize -> JsResult.error(ERROR_INVALID_NEGATIVE_SIZE)
            HeightSizeErrors.InvalidByAvailability -> JsResult.error(ERROR_INVALID_BY_AVAILABILITY)
        }
    }

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext
    ): JsResult {
        val args = HeightActionArguments(request.args)
        // A null lifecycleApi means there is no view to resize. It produces the same message the
        // API returns for InvalidByAvailability.
        val heightApi = context.lifecycleApi
        return if (heightApi != null) {
            heightApi
                .resolveComponentHeight(
                    height = args.heightWithUnit,
                    context = context.requireContext(),
                    animate = args.useAnimation,
                    duration = args.animationDuration
                )
                .toJsResult()
        } else {
            JsResult.error(ERROR_INVALID_BY_AVAILABILITY)
        }
    }

    internal companion object {

        const val ERROR_INVALID_HEIGHT =
            "The provided 'height' is invalid. " +
                    "It must be a string type with the number and a valid unit."
        const val ERROR_INVALID_NEGATIVE_SIZE = "The 'height' size must be a positive number."
        const val ERROR_INVALID_BY_AVAILABILITY = "There is no view available to apply the changes."
    }

    /**
     * Reads the action arguments through delegates. "height" is required, "animation" defaults to
     * false, and "duration" defaults to 200 when absent.
     */
    internal data class HeightActionArguments(private val nativeArgs: NativeActionArgs) {

        val heightWithUnit: String by nativeArgs.required("height")
        val useAnimation: Boolean by nativeArgs.field(false, "animation")
        val animationDuration: Int by nativeArgs.field(200, "duration")

    }
}
