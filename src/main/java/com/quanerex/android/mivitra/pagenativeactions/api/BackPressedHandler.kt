package com.quanerex.android.mivitra.pagenativeactions.api

import delegates.ErrorMappers
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.quanerex.android.mivitra.core.WebKitView

/**
 * Bridges Android back button events with the JavaScript layer.
 */
class BackPressedHandler(
    lifecycleOwner: LifecycleOwner,
    activity: FragmentActivity,
    view: WebKitView?
) {

    private val lifecycleOwner by ErrorMappers.of(lifecycleOwner)

    private val activity by ErrorMappers.of(activity)

    private val webKitView by ErrorMappers.of(view)

    /**
     * A set, so registering a key twice keeps it once and one unregister removes it.
     */
    private val callbackKeys = mutableSetOf<String>()

    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Removes a single [callbackKey]. When there are no more keys registered the native callback is unregistered.
     */
    fun unregisterCallbackKey(callbackKey: String) {
        // Removing an unknown key still releases the native callback if no keys remain.
        callbackKeys.remove(callbackKey)
        if (callbackKeys.isEmpty()) {
            backPressedCallback?.remove()
            backPressedCallback = null
        }
    }

    /**
     * Registers a [callbackKey]. The first registration creates and binds the single native [OnBackPressedCallback].
     */
    fun registerCallbackKey(callbackKey: String) {
        callbackKeys.add(callbackKey)

        if (backPressedCallback == null) {
            // Created enabled, so while registered it consumes every back press. The page gets one
            // message per registered key instead.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    callbackKeys.forEach { key ->
                        webKitView?.postMessageToJs(
                            BACK_PRESSED_EVENT,
                            mapOf(CALLBACK_KEY to key)
                        )
                    }
                }
            }

            // If the owner or activity is gone, the callback is stored without being added, and
            // later registrations do not add it. Binding to the owner removes it when the owner is
            // destroyed.
            this.lifecycleOwner?.let {
                this.activity?.onBackPressedDispatcher?.addCallback(it, callback)
            }
            backPressedCallback = callback
        }
    }

    /**
     * Delegates to [unregisterCallbackKey] using the default backPressedNativeArgs key.
     */
    fun unregisterBackPressed() {
        unregisterCallbackKey(DEFAULT_CALLBACK_KEY)
    }

    /**
     * Delegates to [registerCallbackKey] using the default backPressedNativeArgs key.
     */
    fun registerBackPressed() {
        registerCallbackKey(DEFAULT_CALLBACK_KEY)
    }

    companion object {
        private const val DEFAULT_CALLBACK_KEY = "backPressedNativeArgs"
        private const val BACK_PRESSED_EVENT = "back_pressed"
        private const val CALLBACK_KEY = "callback_key"
    }
}
