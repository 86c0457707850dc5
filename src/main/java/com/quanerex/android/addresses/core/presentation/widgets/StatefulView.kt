package com.quanerex.android.addresses.core.presentation.widgets

import android.os.Bundle
import android.os.Parcelable

internal interface StatefulView<T : Parcelable> {

    fun setState(state: T)

    /**
     * Restores the state saved under this view's tag, if any.
     *
     * @param savedInstanceState: the instance state to restore from
     */
    fun onRestore(savedInstanceState: Bundle) {
        getStateKey()?.let {
            // A missing key or a value of another type leaves the view untouched, and setState is
            // not called.
            savedInstanceState.getParcelable<T>(it)?.let {
                setState(it)
            }
        }
    }

    val state: T

    /**
     * Every [StatefulView] should have a String tag set. This tag will be used as a storage key for the
     * instance state.
     */
    fun getTag(): Any?

    /**
     * Saves the current state under this view's tag, if any.
     *
     * @param outState: the bundle to save into
     */
    fun onSave(outState: Bundle) {
        getStateKey()?.let {
            outState.putParcelable(it, state)
        }
    }

    /**
     * A tag that is null or not a String gives no key, so saving and restoring both do nothing.
     */
    private fun getStateKey(): String? = getTag()
        ?.takeIf { it is String }
        ?.let { it as String }
}
