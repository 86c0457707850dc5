/*
 * Describes the native host to the javascript world as a flat map holding the device model, fixed
 * engine and version strings, a numeric execution context and the screen size.
 */
package com.quanerex.android.mivitra.core.js.message

import android.util.Size
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.mivitra.core.utils.WebkitExecutionContext
import webkit.config2.WebKitCoreConfig
import app.common.params.ExtraDataProvider

@Model
class JsNativeInfo(
    private val model: String,
    private val config: WebKitCoreConfig?,
    private val deviceScreen: Size
) : ExtraDataProvider {

    companion object {
        private const val PROTOCOL_MODEL = "model"
        private const val WEBKIT_VERSION = "webkit_version"
        private const val WEBKIT_ENGINE = "webkit_engine"
        private const val EXECUTION_CONTEXT = "webkit_execution_context"
        private const val DEVICE_DIMENSIONS = "device_dimensions"
    }

    override fun getExtras(): Map<String, Any> {
        return mapOf(
            PROTOCOL_MODEL to model,
            WEBKIT_ENGINE to "2.0.0",
            WEBKIT_VERSION to "11.12.1",
            EXECUTION_CONTEXT to executionContextValue,
            DEVICE_DIMENSIONS to deviceDimensions
        )
    }

    /**
     * Falls back to WebkitExecutionContext.Core when there is no config or it has no execution
     * context, and only the numeric value is sent.
     */
    private val executionContextValue: Int
        get() {
            val executionContext = config?.executionContext ?: WebkitExecutionContext.Core
            return executionContext.value
        }

    /**
     * For a Size of 1080 by 1920 this yields {"width": 1080, "height": 1920}.
     */
    private val deviceDimensions: Map<String, Int>
        get() = mapOf(
            "width" to deviceScreen.width,
            "height" to deviceScreen.height
        )
}
