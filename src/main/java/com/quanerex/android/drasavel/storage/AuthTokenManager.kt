/*
 * Holds the auth token used to send tracks, as a process-wide singleton reached through
 * obtainInstance. init must run first, because every token method reads the lateinit context and
 * would throw before it is set. The token is cached in memory and mirrored in
 * DrasavelStorageManager. refreshTokenIfNeeded asks the token retriever for a new one only when
 * neither copy has a token and a valid authentication session exists. clearToken wipes both copies
 * so that the next refresh requests again.
 */
package com.quanerex.android.drasavel.storage

import android.content.Context
import android.util.Log
import app.tracking.experiments.SessionInfo
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.authentication.AuthenticationManager
import com.quanerex.android.authentication.Session
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.StatisticsReporter
import com.quanerex.android.restclient.adapter.bus.entity.RequestException

class AuthTokenManager {

    private var token: String? = null
    private lateinit var trackable: SessionInfo
    private lateinit var mApplicationContext: Context

    /**
     * Returns true only when a non-empty token came back and was saved; every failure logs and
     * returns false. A RequestException with an HTTP response is only logged. One without a
     * response is also recorded in StatisticsReporter with the start time, using its cause if it
     * has one and its message otherwise.
     */
    private fun requestNewToken(): Boolean {
        Log.i("DRASAVEL_AUTH_TOKEN", "Requesting new token to send tracks")
        val startTime = System.currentTimeMillis()
        try {
            val response = Drasavel.getInstance().getAuthTokenRetriever().fetchAuthToken("{}")!!
            if (response.authToken.isNullOrEmpty()) {
                Log.e("AUTH_TOKEN_ERROR", "Status Code: 200 but the token is empty")
                return false
            }
            this.token = response.authToken
            Log.i("DRASAVEL_AUTH_TOKEN", "Successfully retrieved token to send tracks")
            DrasavelStorageManager.saveAuthToken(mApplicationContext, token!!)
            return true
        } catch (e: RequestException) {
            e.response?.let {
                Log.e("AUTH_TOKEN_ERROR", "Status Code: ${it.code} msg: ${e.message}")
            } ?: e.cause?.let {
                StatisticsReporter.obtainInstance().recordError(e.cause.toString(), startTime)
                Log.w(Drasavel::class.java.simpleName, "AuthTokenRequest Failed. Cause: ${e.cause} msg: ${e.message}")
            } ?: run {
                StatisticsReporter.obtainInstance().recordError(e.message ?: "error", startTime)
                Log.w(Drasavel::class.java.simpleName, "AuthTokenRequest Failed.")
            }
        } catch (e: Exception) {
            Log.e("AUTH_TOKEN_ERROR", e.message ?: e.toString())
        }
        return false
    }

    fun refreshTokenIfNeeded(): Boolean {
        if (token.isNullOrEmpty()) {
            token = DrasavelStorageManager.getAuthToken(mApplicationContext)
        }

        // Returns false only when a request was made and failed. It returns true without a request
        // when a token is already present, when authentication is not initialized, or when there
        // is no valid session.
        return if (token.isNullOrEmpty() && AuthenticationManager.isInitialized()) {
            val session: Session? = AuthenticationFacade.getSession()
            if (session != null && session.isValid()) requestNewToken() else true
        } else {
            true
        }
    }

    fun getToken(): String? {
        if (token.isNullOrEmpty()) {
            token = DrasavelStorageManager.getAuthToken(mApplicationContext)
        }
        return token
    }

    fun clearToken() {
        token = null
        DrasavelStorageManager.clearAuthToken(mApplicationContext)
    }

    fun init(applicationContext: Context, drasaVelTrackeable: SessionInfo) {
        mApplicationContext = applicationContext
        this.trackable = drasaVelTrackeable
    }

    companion object {
        @Volatile
        private var instance: AuthTokenManager? = null

        /**
         * Gets the unique instance of this singleton class.
         */
        @JvmStatic
        fun obtainInstance(): AuthTokenManager {
            // Checks twice, once outside and once inside the lock, on the volatile field, so
            // concurrent first calls still create a single instance.
            return instance ?: synchronized(this) {
                instance ?: run {
                    val newInstance = AuthTokenManager()
                    instance = newInstance
                    newInstance
                }
            }
        }
    }
}
