/*
 * A process-wide singleton that builds the Android ID store and remote sync once, then hands both
 * to AndroidIdProvider. initialize must be called before either lateinit property is read.
 */
package com.quanerex.android.devices_sdk.devices.di

import android.content.Context
import com.quanerex.android.devices_sdk.devices.AndroidIdProvider
import com.quanerex.android.devices_sdk.devices.RemoteAndroidIdSync
import devices.androidid.AndroidIdStore
import devices.androidid.SharedPreferencesAndroidIdStore

/**
 * Mini dependency injector.
 */
internal class Dependencies private constructor() {

    private var initialized: Boolean = false

    lateinit var androidIdRepository: AndroidIdStore

    lateinit var remoteAndroidIdSync: RemoteAndroidIdSync

    fun initialize(context: Context) {
        // Later calls do nothing, so the objects built from the first call's context are kept.
        if (initialized.not()) {
            androidIdRepository = SharedPreferencesAndroidIdStore(context)
            remoteAndroidIdSync = RemoteAndroidIdSync(androidIdRepository)

            AndroidIdProvider.getInstance().initialize(
                context,
                androidIdRepository,
                remoteAndroidIdSync
            )

            initialized = true
        }
    }

    companion object {
        /**
         * lazy creates the instance under synchronization by default, so every caller shares one
         * Dependencies.
         */
        private val instanceLazy: Lazy<Dependencies> = lazy { Dependencies() }

        @JvmStatic
        val instance: Dependencies
            get() = instanceLazy.value
    }
}
