/*
 * Creates the activity's EnrollmentTokenViewModel through a private factory that hands over
 * dependencies built from that activity. createViewModel keeps the model it gets in the
 * singleton's newInstance and also returns it, so other code can reach the same model afterwards.
 */
package com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.security_two_fa.totpinapp.GroupIdProvider
import com.quanerex.android.security_two_fa.totpinapp.mvvm.view.EnrollmentTokenActivity
import com.quanerex.android.security_two_fa.totpinapp.process.EnrollProcess
import com.quanerex.android.security_two_fa.totpinapp.tracking.BaseTrackBuilder
import enrollment.tracking.BaseTrack
import enrollment.tracking.EnrollmentTrackSender
import app.device.DeviceIdProvider
import totp.flow.DispatcherProvider
import totp.flow.UserAgentProvider

object EnrollmentTokenViewModelHolder {

    /**
     * createViewModel sets this. Reading it before the first call throws
     * UninitializedPropertyAccessException, and later calls overwrite it.
     */
    lateinit var newInstance: EnrollmentTokenViewModel

    private class EnrollmentViewModelFactory(
        private val enrollProcess: EnrollProcess,
        private val groupIdProvider: GroupIdProvider,
        private val deviceIdProvider: DeviceIdProvider,
        private val systemProperties: UserAgentProvider,
        private val trackBuilder: BaseTrackBuilder<BaseTrack, EnrollmentTrackSender>,
        private val dispatchers: DispatcherProvider
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is never consulted, so every call builds a new EnrollmentTokenViewModel from
         * the captured dependencies.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            EnrollmentTokenViewModel(
                enrollProcess,
                groupIdProvider,
                deviceIdProvider,
                systemProperties,
                trackBuilder,
                dispatchers
            ) as T
    }

    fun createViewModel(
        context: EnrollmentTokenActivity,
        dispatchers: DispatcherProvider = object : DispatcherProvider {}
    ): EnrollmentTokenViewModel {
        // These dependencies are built on every call, but ViewModelProvider only asks the factory
        // for a model when the activity's store has none. A re-created activity therefore gets the
        // earlier model and its original dependencies.
        val factoryViewModel = EnrollmentViewModelFactory(
            EnrollProcess.newInstance(context),
            GroupIdProvider.newInstance(context),
            DeviceIdProvider(context),
            UserAgentProvider(context),
            EnrollmentTrackSender(),
            dispatchers
        )
        newInstance = ViewModelProvider(context, factoryViewModel).get(EnrollmentTokenViewModel::class.java)

        return newInstance
    }
}
