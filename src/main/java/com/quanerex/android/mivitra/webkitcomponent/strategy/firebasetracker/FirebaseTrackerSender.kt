package com.quanerex.android.mivitra.webkitcomponent.strategy.firebasetracker

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Builder; setType must come before setData and send, since both branch on type.
 */
class FirebaseTrackerSender(context: Context) {
    /**
     * The type of the tracking.
     */
    private lateinit var type: String
    /**
     * A null event_name makes send() log nothing.
     */
    private var eventName: String? = null
    /**
     * One bundle per sender, filled by putParam and both param adders.
     */
    private val bundle: Bundle by lazy { Bundle() }
    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context.applicationContext) }

    /**
     * Incoming data keys mapped to the Firebase parameter names they are sent as.
     */
    private val itemParamKeys: Map<String, String> = mapOf(
        "item_name" to "item_name",
        "content_type" to "content_type",
        "item_id" to "item_id"
    )
    private val screenParamKeys: Map<String, String> = mapOf(
        "screen_name" to "screen_name"
    )

    /**
     * Adds the event params.
     * @param data The data to be added
     */
    private fun addItemParams(data: Map<String, String?>) {
        // Keys absent from data are skipped; keys present with null values are dropped by
        // putParam.
        itemParamKeys.forEach { (key, eventKey) ->
            if (data.containsKey(key)) {
                putParam(eventKey, stringValue(data, key))
            }
        }
    }

    /**
     * Adds the screen params.
     * @param data The data to be added
     */
    private fun addScreenParams(data: Map<String, String?>) {
        screenParamKeys.forEach { (key, eventKey) ->
            if (data.containsKey(key)) {
                putParam(eventKey, stringValue(data, key))
            }
        }
    }

    /**
     * A non-String value, such as a number, is rejected with IllegalArgumentException.
     */
    private fun stringValue(data: Map<*, *>, key: String): String? {
        val value = data[key]
        require(value == null || value is String) { "Malformed $key: $value" }
        return value as String?
    }

    /**
     * Set the data for the tracker.
     * @param data The data to be set into the tracker.
     */
    @Suppress("UNCHECKED_CAST")
    fun setData(data: Map<*, *>): FirebaseTrackerSender {
        require(data != null) { "Malformed data: $data" }

        eventName = stringValue(data, "event_name")

        when (type) {
            "event" -> addItemParams(data as Map<String, String?>)
            "view" -> addScreenParams(data as Map<String, String?>)
            else -> throw IllegalArgumentException("Set the Type before set data")
        }
        return this
    }

    /**
     * Add a param to the bundle.
     * @param key The key of the param.
     * @param value The value of the param.
     */
    fun putParam(key: String, value: String?): FirebaseTrackerSender {
        // Null values are never stored in the bundle.
        value?.let { bundle.putString(key, it) }
        return this
    }

    /**
     * Reading type before this call throws UninitializedPropertyAccessException.
     */
    fun setType(type: String): FirebaseTrackerSender {
        this.type = type
        return this
    }

    /**
     * Send the data recollected.
     */
    fun send() {
        // Both types log the same way; they differ only in which params were collected.
        when (type) {
            "event" -> eventName?.let { firebaseAnalytics.logEvent(it, bundle) }
            "view" -> eventName?.let { firebaseAnalytics.logEvent(it, bundle) }
            else -> throw IllegalArgumentException("Invalid type: $type")
        }
    }
}
