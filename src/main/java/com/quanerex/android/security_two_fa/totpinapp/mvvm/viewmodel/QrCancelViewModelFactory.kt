/*
 * Builds the ConformityFlowViewModel for a QrCancelActivity through a ViewModelProvider scoped to
 * that activity.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrCancelActivity
import totp.flow.FlowMessages

object QrCancelViewModelFactory {

    private class ViewModelFactory(
        private val resourceManager: FlowMessages,
        private val groupIdProvider: GroupIdProvider
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds ConformityFlowViewModel, so this factory is
            // only valid for that class.
            return ConformityFlowViewModel(resourceManager, groupIdProvider) as T
        }
    }

    /**
     * The activity provides the lifecycle scope and the context for FlowMessages and
     * GroupIdProvider, and a second call from the same activity returns the existing instance.
     */
    val creator: (QrCancelActivity) -> ConformityFlowViewModel = {
        ViewModelProvider(
            it,
            ViewModelFactory(FlowMessages(it), GroupIdProvider.newInstance(it))
        ).get(
            ConformityFlowViewModel::class.java
        )
    }
}
