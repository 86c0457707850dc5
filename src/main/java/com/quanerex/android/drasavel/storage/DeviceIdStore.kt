package com.quanerex.android.drasavel.storage

import android.content.Context
import app.session.AppSetIdListener
import java.util.UUID

/**
 * Gets and stores a device identifier to be used to group events by device.
 *
 * The identifier can be an App Set Id, a forcefully set one or a randomly generated one.
 */
class DeviceIdStore(private val context: Context) {

    private val appSetIdFetcher: AppSetIdFetcher
    private val advertisingIdFetcher: AdvertisingIdFetcher

    init {
        appSetIdFetcher = AppSetIdFetcher(context)
        appSetIdFetcher.setListener(object : AppSetIdListener {
            override fun onFinished() {
                ensureDeviceId()
            }
        })
        advertisingIdFetcher = AdvertisingIdFetcher(context)
    }

    /**
     * Saves the app set id as device id if it is available.
     * Otherwise, if there is no saved device id, it falls back to a randomly generated one.
     *
     * If the device id was forcefully set, only the fallback to a randomly generated one is considered
     */
    fun ensureDeviceId() {
        if (forced || getAppSetId() == null) {
            if (DrasavelStorageManager.getAdId(context) == null) {
                DrasavelStorageManager.saveAdId(context, UUID.randomUUID().toString() + "-r")
            } // Otherwise keeps the current device id
        } else {
            DrasavelStorageManager.saveAdId(context, getAppSetId()!!)
        }
    }

    fun startFetching() {
        appSetIdFetcher.startFetch()
        advertisingIdFetcher.startFetch()
    }

    fun fetchIfMissing() {
        if (DrasavelStorageManager.getAdId(context) == null) {
            startFetching()
        }
    }

    fun getAdvertisingId(): String? {
        return advertisingIdFetcher.getAdvertisingId()
    }

    fun getAppSetId(): String? {
        return appSetIdFetcher.getAppSetId()
    }

    fun getAppSetIdScope(): Int? {
        return appSetIdFetcher.getScope()
    }

    companion object {
        private var forced = false

        /**
         * Forcefully sets the device identifier.
         *
         * Notice that `ensureDeviceId` will consider this case and will not consider getting the app set id.
         */
        @JvmStatic
        fun saveDeviceId(context: Context, adId: String?) {
            adId?.let {
                forced = true
                DrasavelStorageManager.saveAdId(context, it)
            }
        }
    }
}
