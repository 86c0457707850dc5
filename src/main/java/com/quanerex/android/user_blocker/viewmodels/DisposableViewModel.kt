package com.quanerex.android.user_blocker.viewmodels

import androidx.lifecycle.ViewModel

open class DisposableViewModel : ViewModel() {
    private val disposables = y70.a_2()

    override fun onCleared() {
        super.onCleared()

        // Dispose only when f() returns false.
        if (!disposables.f()) {
            disposables.dispose()
        }
    }
}
