/*
 * Builds the QrEnrollmentViewModel for a QrEnrollmentActivity. createViewModel creates an
 * EnrollProcess, a GroupIdProvider and a UserAgentProvider from the activity and hands them to a
 * private factory. ViewModelProvider, scoped to the activity, calls that factory only when the
 * activity's store holds no instance yet, and on later calls it returns the stored one.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrEnrollmentActivity
import com.quanerex.android.security_two_fa.totpinapp.process.EnrollProcess
import totp.flow.UserAgentProvider

object QrEnrollmentViewModelCreator {

    fun createViewModel(context: QrEnrollmentActivity): QrEnrollmentViewModel {
        val viewModelFactory = QrEnrollmentViewModelFactory(
            EnrollProcess.newInstance(context),
            GroupIdProvider.newInstance(context),
            UserAgentProvider(context)
        )

        // Scoping to the activity keeps the same instance across configuration changes.
        return ViewModelProvider(context, viewModelFactory).get(
            QrEnrollmentViewModel::class.java
        )
    }

    private class QrEnrollmentViewModelFactory(
        private val enrollProcess: EnrollProcess,
        private val groupIdProvider: GroupIdProvider,
        private val systemProperties: UserAgentProvider
    ) :
        ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a QrEnrollmentViewModel is always built. The unchecked cast to
         * T therefore holds only when QrEnrollmentViewModel is requested, as createViewModel does.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QrEnrollmentViewModel(
                enrollProcess,
                groupIdProvider,
                systemProperties
            ) as T
        }
    }
}
