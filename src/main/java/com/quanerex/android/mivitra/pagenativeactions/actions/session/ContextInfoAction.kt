/*
 * Answers a page request with a JSON object that holds device, OS and app descriptions from
 * SystemInfoProvider, each replaced by an empty string when missing. A JSONException becomes a
 * fixed parse-error result.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.session

import android.text.TextUtils
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.SystemInfoProvider
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import org.json.JSONException
import org.json.JSONObject

class ContextInfoAction : NativeAction {
    override val action: String = "context_info"

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, context: ActionContext): JsResult {

        val jsonObject = JSONObject()

        return try {
            jsonObject.put(DEVICE_FIELD, deviceInfoProvider.getDeviceInfo().emptyIfNull())
            jsonObject.put(OS_FIELD, deviceInfoProvider.getOsInfo().emptyIfNull())
            // The app description is read through the application context rather than the action
            // context.
            jsonObject.put(APP_FIELD, deviceInfoProvider.getAppInfo(context.requireContext().applicationContext).emptyIfNull())
            JsResult { setResultValue(jsonObject) }
        } catch (e: JSONException) {
            // Any JSONException from the puts throws away the partly filled object.
            JsResult.error(PARSE_ERROR_MESSAGE)
        }
    }

    /**
     * Both null and an empty string become an empty string, and other values such as "14" pass
     * through unchanged.
     */
    private fun String?.emptyIfNull() = if (TextUtils.isEmpty(this) || this == null) "" else this

    /**
     * One provider is created per action instance and reused across runs.
     */
    private var deviceInfoProvider = SystemInfoProvider()

    companion object {
        private const val DEVICE_FIELD = "device"
        private const val OS_FIELD = "os"
        private const val APP_FIELD = "app"
        private const val PARSE_ERROR_MESSAGE = "Parse error, it was not possible to obtain the device data, report to webkit."
    }
}
