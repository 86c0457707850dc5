/*
 * Builds the QrWebConformityViewModel for a QrWebConformityActivity from a ValidationProcess and a
 * GroupIdProvider, both created from the activity. ViewModelProvider, scoped to the activity,
 * calls the private factory only when no instance is stored yet.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrWebConformityActivity
import com.quanerex.android.security_two_fa.totpinapp.process.ValidationProcess

object QrWebConformityViewModelCreator {

    fun createViewModel(context: QrWebConformityActivity): QrWebConformityViewModel {
        val viewModelFactory = QrWebConformityViewModelFactory(
            ValidationProcess.newInstanceFactory(context),
            GroupIdProvider.newInstance(context)
        )

        return ViewModelProvider(context, viewModelFactory).get(
            QrWebConformityViewModel::class.java
        )
    }

    private class QrWebConformityViewModelFactory(
        private val validationProcess: ValidationProcess,
        private val groupIdProvider: GroupIdProvider
    ) :
        ViewModelProvider.Factory {
        /**
         * modelClass is ignored, so the cast to T holds only when QrWebConformityViewModel is
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QrWebConformityViewModel(
                validationProcess,
                groupIdProvider
            ) as T
        }
    }
}
