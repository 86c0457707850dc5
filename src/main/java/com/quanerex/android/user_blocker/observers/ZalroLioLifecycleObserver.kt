/*
 * When the observed lifecycle reaches ON_STOP, sets the shared ZalroLioState singleton's isEnabled
 * back to its stored default value.
 */
package com.quanerex.android.user_blocker.observers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quanerex.android.user_blocker.utils.ZalroLioState

class ZalroLioLifecycleObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        ZalroLioState.getOrCreate().restoreDefault()
    }
}
