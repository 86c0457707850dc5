/*
 * Keeps two KYC values in the preferences file "kyc_local_datasource": a landing status string and
 * a skip-success flag. Reads fall back to an empty string and false when a key is absent. The
 * clear methods remove the keys, so later reads return those defaults again.
 */
package remedy.kyc

import android.content.Context
import app.storage2.PreferencesStore

internal class KycLocalDataSource private constructor(context: Context) : PreferencesStore(context, "kyc_local_datasource") {
    var landingStatus: String
        get() = getString("landing_status") ?: ""
        set(status) {
            putString("landing_status", status)
        }

    var skipSuccessMode: Boolean
        get() = getBoolean("skip_success_mode", false)
        set(value) {
            putBoolean("skip_success_mode", value)
        }

    fun clearLandingStatus() {
        remove("landing_status")
    }

    fun clearSkipSuccessMode() {
        remove("skip_success_mode")
    }

    companion object {
        private val instance: KycLocalDataSource? = null

        @JvmStatic
        fun fromContext(context: Context): KycLocalDataSource {
            return instance ?: KycLocalDataSource(context)
        }
    }
}
