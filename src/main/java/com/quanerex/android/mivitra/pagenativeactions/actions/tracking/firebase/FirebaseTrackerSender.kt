/*
 * Builds one analytics event and logs it through FirebaseAnalytics. Callers set the track type
 * first, may add fixed parameters, then pass the data to withData, which reads event_name and
 * copies the allowed keys for that type into the Bundle. sendEvent logs the Bundle under that
 * name. type is lateinit and read in withData, so calling withData before setTrackType throws. A
 * wrong type or a missing event name is reported as IllegalArgumentException.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.tracking.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

internal class FirebaseTrackerSender(
    context: Context
) {

    private lateinit var type: String

    /**
     * A single Bundle collects parameters from both putParam and withData, e.g. screen_class and
     * screen_name for a view.
     */
    private val bundle: Bundle by lazy { Bundle() }

    /**
     * Each incoming data key maps to the Bundle key it is stored under; the two are identical
     * here.
     */
    private val eventParamKeys: Map<String, String> =
        mapOf(
            "item_name" to "item_name",
            "content_type" to "content_type",
            "item_id" to "item_id"
        )

    private val viewParamKeys: Map<String, String> =
        mapOf(
            "screen_name" to "screen_name"
        )

    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(context.applicationContext)
    }

    private var eventName: String? = null

    fun sendEvent() {
        // eventName is non-null only if withData found event_name.
        if (eventName != null) {
            firebaseAnalytics.logEvent(eventName!!, bundle)
        } else {
            throw IllegalArgumentException("Provide the 'event_name' property in the 'data' object.")
        }
    }

    fun withData(data: Map<*, *>) = apply {
        // Type arguments are erased at runtime, so this cast checks only that the value is a Map.
        val typedData = data as? Map<String, String?>
            ?: throw IllegalArgumentException("Malformed data: $data")
        // If the key is absent, eventName becomes null and sendEvent later rejects the event.
        eventName = typedData["event_name"] as String?

        when {
            type == "view" -> putViewParams(typedData)
            type == "event" -> putEventParams(typedData)
            else -> {
                throw IllegalArgumentException("The 'type' argument need to be a String. Available options are 'view' or 'event'.")
            }
        }
    }

    fun setTrackType(type: String) = apply {
        this.type = type
    }

    fun putParam(key: String, value: String?) = apply {
        // A null value adds nothing, so a key that is present with a null value is left out of the
        // Bundle.
        value?.let {
            bundle.putString(key, value)
        }
    }

    /**
     * Only listed keys are copied, so event_name and any other keys are not added as parameters.
     */
    private fun putViewParams(data: Map<String, String?>) {
        viewParamKeys.forEach {
            if (data.containsKey(it.key)) {
                putParam(it.value, data[it.key])
            }
        }
    }

    private fun putEventParams(data: Map<String, String?>) {
        eventParamKeys.forEach {
            if (data.containsKey(it.key)) {
                putParam(it.value, data[it.key])
            }
        }
    }

    companion object
}
