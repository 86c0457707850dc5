package com.quanerex.android.login

import com.google.android.gms.common.GoogleApiAvailability

class SessionHolder internal constructor() {

    fun getGoogleApiAvailability(): GoogleApiAvailability = GoogleApiAvailability.getInstance()

    companion object {

        private var instance: SessionHolder? = null

        @JvmStatic
        fun getOrCreateInstance(): SessionHolder {
            if (instance == null) {
                instance = SessionHolder()
            }
            return instance!!
        }
    }
}
