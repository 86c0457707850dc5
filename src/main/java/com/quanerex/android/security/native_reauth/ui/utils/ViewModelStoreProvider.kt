/*
 * Exposes the given activity's ViewModelStore as a function value, reading it afresh on every
 * call.
 */
package com.quanerex.android.security.native_reauth.ui.utils

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
