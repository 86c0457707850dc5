/*
 * Persists identity-verification state in a kyc_preferences store: IV and KYC data as Gson JSON,
 * plus session, challenge and transaction ids. Instances are shared through a singleton held by
 * the companion, which from creates on first use. Each save method writes under a fixed key and
 * then deletes any entry stored under that key with the user id appended. The user id comes from
 * AuthenticationFacade or, when that gives null, from the stored transaction id.
 */
package app.remedy.utils

import android.content.Context
import android.net.Uri
import text.StringUtils
import app.storage2.PreferencesStore
import com.google.gson.Gson
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.remedy.models.IVData
import com.quanerex.android.remedy.models.KycData
import java.util.UUID

class KycPreferences private constructor(context: Context) : PreferencesStore(context, "kyc_preferences") {


    @Suppress("DEPRECATION")
    fun saveIvStatus(uriDeeplink: Uri) {
        // A missing status parameter, or any value other than true (ignoring case), gives false;
        // challenge_id may be null.
        val kycData = IVData(
            uriDeeplink.getQueryParameter("status")?.toBoolean() ?: false,
            uriDeeplink.getQueryParameter("challenge_id")
        )

        putString("IV_DATA:", Gson().toJson(kycData))

        if (!StringUtils.isNullOrEmpty(getKycUserId())) {
            removeIfPresent("IV_DATA:" + getKycUserId())
        }
    }

    @Suppress("DEPRECATION")
    fun saveKycData(kycData: KycData) {
        putString("KYC_DATA:", Gson().toJson(kycData))

        if(!StringUtils.isNullOrEmpty(getKycUserId())) {
            removeIfPresent("KYC_DATA:" + getKycUserId())
        }
    }

    fun createSessionId(): String {
        val sessionId = UUID.randomUUID().toString()
        setSessionId(sessionId)
        return sessionId
    }

    @Suppress("DEPRECATION")
    val ivData: IVData get() {
        val data = getString("IV_DATA:")
        // With nothing stored, returns a default IVData rather than null.
        return if (data == null) IVData() else {
            Gson().fromJson(data, IVData::class.java)
        }
    }

    @Suppress("DEPRECATION")
    val kycData: KycData get() {
        val data = getString("KYC_DATA:")
        return Gson().fromJson(data, KycData::class.java)
    }

    @Suppress("DEPRECATION")
    val sessionId: String get() {
        val sessionId = getString("KYC_SESSION_ID:")
        // A null or empty stored id makes this getter generate, store and return a new UUID, so
        // reading sessionId can write to the store.
        return if(StringUtils.isNullOrEmpty(sessionId)) createSessionId() else sessionId
    }

    fun setCurrentChallengeId(challengeId: String?) {
        putString("KYC_CURRENT_CHALLENGE_ID:", challengeId)
    }


    fun setSessionId(session: String) {
        putString("KYC_SESSION_ID:", session)
    }

    fun setTransactionId(transactionId: String?) {
        putString("KYC_TRANSACTION_ID:", transactionId)
    }

    val currentChallengeId: String get() {
      return  getString("KYC_CURRENT_CHALLENGE_ID:").orEmpty()
    }

    val transactionId: String get() {
        return  getString("KYC_TRANSACTION_ID:").orEmpty()
    }

    fun hasKycData(): Boolean = hasKey("KYC_DATA:")

    fun clearIvData() {
        remove("IV_DATA:")
    }

    private fun removeIfPresent(key: String) {
        if (hasKey(key)) {
            remove(key)
        }
    }

    private fun getKycUserId(): String? {
        // transactionId returns an empty string rather than null when none is stored, so this
        // never returns null; the callers' empty checks cover that case.
        return  AuthenticationFacade.getUserId() ?: transactionId
    }

    companion object {

        private var instance: KycPreferences? = null

        fun setInstance(instance: KycPreferences?) {
            Companion.instance = instance
        }

        fun getInstance(): KycPreferences? {
            return instance
        }

        @JvmStatic
        fun from(context: Context): KycPreferences = getOrCreate(context)

        /**
         * The context passed on the first call builds the shared instance; later calls return that
         * instance and ignore their own context.
         */
        private fun getOrCreate(context: Context): KycPreferences {
            var kycInstance = getInstance()
            if (kycInstance == null) {
                kycInstance = KycPreferences(context)
                setInstance(kycInstance)
            }
            return kycInstance
        }
    }


}
