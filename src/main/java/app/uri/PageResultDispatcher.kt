/*
 * Packs an activity result into a Bundle and dispatches it on EventBridge under a fixed topic.
 */
package app.uri

import android.content.Intent
import android.os.Bundle
import app.events.EventBridge

class PageResultDispatcher {

    fun dispatchPageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        EventBridge.dispatch(
            DEFAULT_EVENT_BUS_TOPIC,
            Bundle().apply {
                putInt(REQUEST_CODE_KEY, requestCode)
                putInt(RESULT_CODE_KEY, resultCode)

                // With a null Intent, only the two codes are sent. Otherwise the data Uri and clip
                // data are added only when present, while the extras bundle is always put, even
                // when it is null.
                data?.let { intentData ->
                    if (intentData.data != null) {
                        putParcelable(DATA_KEY, intentData.data)
                    }
                    intentData.clipData?.let { clipData ->
                        putParcelable(CLIP_DATA_KEY, clipData)
                    }
                    putBundle(ARGUMENTS_KEY, intentData.extras)
                }
            }
        )
    }

    private companion object {
        private const val REQUEST_CODE_KEY = "request_code"
        private const val RESULT_CODE_KEY = "result_code"
        private const val ARGUMENTS_KEY = "args"
        private const val DATA_KEY = "data"
        private const val CLIP_DATA_KEY = "clip_data"
        private const val DEFAULT_EVENT_BUS_TOPIC = "page_for_result_topic"
    }
}
