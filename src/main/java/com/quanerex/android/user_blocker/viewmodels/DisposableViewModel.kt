/*
 * Base ViewModel that owns an RxJava CompositeDisposable and disposes it once when the ViewModel
 * is cleared, for subclasses to extend.
 */
package com.quanerex.android.user_blocker.viewmodels

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class DisposableViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()

        // Dispose only when not disposed yet.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }
}
