/*
 * Keeps a web landing screen's display settings across recreation through the owner's
 * SavedStateRegistry. On ON_CREATE the instance registers itself as provider and consumes any
 * restored Bundle, so values set earlier are overwritten only when saved state exists. saveState
 * writes all seven fields into one Bundle under fixed keys, and restoreState reads them back under
 * the same keys.
 */
package com.quanerex.android.mivitra.landing

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

class WebkitLandingStateSaver(registryOwner: SavedStateRegistryOwner) :
    SavedStateRegistry.SavedStateProvider {
    var closeAction: String? = null
        set(value) {
            field = value
        }

    var backStyle: String? = null
        set(value) {
            field = value
        }

    var color: String? = null
        set(value) {
            field = value
        }

    var title: String? = null
        set(value) {
            field = value
        }

    var attachment: Boolean? = null
        set(value) {
            field = value
        }

    var d2id: String? = null
        set(value) {
            field = value
        }

    /**
     * Outside this class url can only be read, since its setter is private and restoreState is the
     * only code shown that writes it.
     */
    var url: String? = null
        private set

    init {
        // The registry has restored its state by the time ON_CREATE is dispatched, which
        // consumeRestoredStateForKey needs; consuming also removes the entry, so a second read
        // returns null.
        registryOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                val savedStateRegistry = registryOwner.savedStateRegistry
                savedStateRegistry.registerSavedStateProvider(KEY_WEBKIT_LANDING_STATE, this@WebkitLandingStateSaver)
                val state = savedStateRegistry.consumeRestoredStateForKey(KEY_WEBKIT_LANDING_STATE)
                restoreState(state)
            }
        })
    }

    /**
     * bundleOf stores null values as entries, so unset string fields come back as null from
     * getString.
     */
    override fun saveState(): Bundle = bundleOf(
        KEY_WEBKIT_LANDING_CLOSE_ACTION to closeAction,
        KEY_WEBKIT_LANDING_BACK_STYLE to backStyle,
        KEY_WEBKIT_LANDING_COLOR to color,
        KEY_WEBKIT_LANDING_TITLE to title,
        KEY_WEBKIT_LANDING_ATTACHMENT to attachment,
        KEY_WEBKIT_LANDING_D2ID to d2id,
        KEY_WEBKIT_LANDING_URL to url
    )

    // Current values are kept when no state was saved.
    private fun restoreState(state: Bundle?) {
        state?.let {
            closeAction = it.getString(KEY_WEBKIT_LANDING_CLOSE_ACTION)
            backStyle = it.getString(KEY_WEBKIT_LANDING_BACK_STYLE)
            color = it.getString(KEY_WEBKIT_LANDING_COLOR)
            title = it.getString(KEY_WEBKIT_LANDING_TITLE)
            // getBoolean returns false for an absent or null entry, so a saved null attachment is
            // restored as false.
            attachment = it.getBoolean(KEY_WEBKIT_LANDING_ATTACHMENT)
            url = it.getString(KEY_WEBKIT_LANDING_URL)
            d2id = it.getString(KEY_WEBKIT_LANDING_D2ID)
        }
    }

    companion object {
        private const val KEY_WEBKIT_LANDING_STATE = "webkit_landing_state"
        private const val KEY_WEBKIT_LANDING_CLOSE_ACTION = "current_close_action"
        private const val KEY_WEBKIT_LANDING_BACK_STYLE = "current_back_style"
        private const val KEY_WEBKIT_LANDING_COLOR = "current_color"
        private const val KEY_WEBKIT_LANDING_TITLE = "current_title"
        private const val KEY_WEBKIT_LANDING_ATTACHMENT = "current_attachment"
        private const val KEY_WEBKIT_LANDING_URL = "current_url"
        private const val KEY_WEBKIT_LANDING_D2ID = "current_d2id"
    }
}
