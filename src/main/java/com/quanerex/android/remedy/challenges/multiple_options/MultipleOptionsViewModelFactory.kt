/*
 * Creates MultipleOptionsViewModel from the stored Challenge when the requested class is
 * assignable from it; a request for any other class throws IllegalArgumentException.
 */
package com.quanerex.android.remedy.challenges.multiple_options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.remedy.dtos.Challenge

internal class MultipleOptionsViewModelFactory(private val challengeReceived: Challenge) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(MultipleOptionsViewModel::class.java) -> MultipleOptionsViewModel(challengeReceived) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
