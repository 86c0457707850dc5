/*
 * Builds the QrErrorViewModel for a QrErrorActivity the same way: createViewModel hands
 * dependencies made from the activity to a private factory, and ViewModelProvider, scoped to the
 * activity, uses that factory only if no instance is stored yet. In addition to the enrollment
 * process, user agent and group id providers, it passes a DispatcherProvider on to the view model.
 * Unlike the enrollment factory, the user agent provider comes before the group id provider here.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.QrErrorActivity
import com.quanerex.android.security_two_fa.totpinapp.process.EnrollProcess
import totp.flow.DispatcherProvider
import totp.flow.UserAgentProvider

object QrErrorViewModelCreator {
    /**
     * The default is an anonymous object with no overrides, so it uses only whatever
     * DispatcherProvider declares by default; callers can pass their own.
     */
    fun createViewModel(
        context: QrErrorActivity,
        dispatchers: DispatcherProvider = object : DispatcherProvider {}
    ): QrErrorViewModel {
        val viewModelFactory =
            QrErrorViewModelFactory(
                EnrollProcess.newInstance(context),
                UserAgentProvider(context),
                GroupIdProvider.newInstance(context),
                dispatchers
            )

        // ViewModelProvider returns the stored QrErrorViewModel if one exists, or else creates one
        // through the factory.
        return ViewModelProvider(context, viewModelFactory).get(QrErrorViewModel::class.java)
    }

    private class QrErrorViewModelFactory(
        private val enrollProcess: EnrollProcess,
        private val systemProperties: UserAgentProvider,
        private val groupIdProvider: GroupIdProvider,
        private val dispatchers: DispatcherProvider
    ) :
        ViewModelProvider.Factory {
        /**
         * modelClass is not checked, so the cast to T holds only when QrErrorViewModel is
         * requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return QrErrorViewModel(
                enrollProcess,
                systemProperties,
                groupIdProvider,
                dispatchers
            ) as T
        }
    }
}
