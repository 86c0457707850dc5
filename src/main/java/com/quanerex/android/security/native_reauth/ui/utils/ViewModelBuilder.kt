package com.quanerex.android.security.native_reauth.ui.utils

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

/**
 * The activity's view model, built by the initializer the first time it is read.
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModelBuilder(noinline initializer: () -> VM): Lazy<VM> =
    ViewModelLazy(VM::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(initializer))
