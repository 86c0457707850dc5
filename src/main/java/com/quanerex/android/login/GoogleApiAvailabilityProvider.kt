/*
 * Hands out one shared provider for the app's lifetime, which in turn returns the shared
 * GoogleApiAvailability instance of Play services.
 */
package com.quanerex.android.login

import com.google.android.gms.common.GoogleApiAvailability

/**
 * The internal constructor keeps code outside this module on getOrCreateInstance.
 */
class GoogleApiAvailabilityProvider internal constructor() {

    fun getGoogleApiAvailability(): GoogleApiAvailability = GoogleApiAvailability.getInstance()

    companion object {

        private var instance: GoogleApiAvailabilityProvider? = null

        @JvmStatic
        fun getOrCreateInstance(): GoogleApiAvailabilityProvider {
            // The provider is made on the first call and the same object is returned afterwards.
            if (instance == null) {
                instance = GoogleApiAvailabilityProvider()
            }
            return instance!!
        }
    }
}
