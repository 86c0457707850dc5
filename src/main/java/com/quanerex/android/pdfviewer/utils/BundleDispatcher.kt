package com.quanerex.android.pdfviewer.utils

import android.os.Bundle
import app.events2.EventBus
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import java.io.Serializable

/**
 * Every method wraps the event in a fresh Bundle under bundleKey. They differ only in which bus
 * and which post call carry it.
 */
object BundleDispatcher {

    /**
     * Posts event
     * Event **must be serializable** to be posted
     *
     * @param dispatchTopic [String]
     * @param bundleKey [String]
     * @param event [Serializable]
     */
    @JvmStatic
    fun postEvent(dispatchTopic: String, bundleKey: String, event: Serializable) {
        // putSerializable stores the event, so receivers must read it back under the same
        // bundleKey with the matching type.
        val payload = Bundle().apply { putSerializable(bundleKey, event) }
        EventBus.post(
            dispatchTopic,
            payload
        )
    }

    /**
     * Posts event to Data-dispatcher-core
     * Event **must be serializable** to be posted
     *
     * @param dispatchTopic [String]
     * @param bundleKey [String]
     * @param event [Serializable]
     */
    @JvmStatic
    fun postEventViaCore(dispatchTopic: String, bundleKey: String, event: Serializable) {
        val payload = Bundle().apply { putSerializable(bundleKey, event) }

        DispatcherRegistry.publish(
            dispatchTopic,
            payload
        )
    }

    /**
     * Posts event
     * Event **must be serializable** to be posted
     *
     * @param dispatchTopic [String]
     * @param bundleKey [String]
     * @param event [Serializable]
     */
    @JvmStatic
    fun postEventLegacy(dispatchTopic: String, bundleKey: String, event: Serializable) {
        val payload = Bundle().apply { putSerializable(bundleKey, event) }

        // Uses EventBus.postSticky, where postEvent uses post.
        EventBus.postSticky(
            dispatchTopic,
            payload
        )
    }

    /**
     * Posts event to Data-dispatcher-core
     * Event **must be serializable** to be posted
     *
     * @param dispatchTopic [String]
     * @param bundleKey [String]
     * @param event [Serializable]
     */
    @JvmStatic
    fun postEventNonSticky(dispatchTopic: String, bundleKey: String, event: Serializable) {
        val payload = Bundle().apply { putSerializable(bundleKey, event) }

        DispatcherRegistry.publish(
            dispatchTopic,
            payload
        )
    }

}
