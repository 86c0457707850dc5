/*
 * Wraps a ViewModel-building lambda as a function that returns a ViewModelProvider.Factory.
 */
package com.quanerex.android.security.native_reauth.ui.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

typealias ViewModelInitializer = () -> ViewModel

class ViewModelFactoryProvider(private val viewModelInitializer: ViewModelInitializer) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored and the cast is unchecked, so callers must request the
                // class the initializer builds.
                return viewModelInitializer() as T
            }
        }
    }
}
