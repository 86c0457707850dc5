/*
 * Puts a remote client and a local store behind one shared repository instance. The redirect and
 * shield reads run through NetworkingUtils.makeServiceCall, which yields a Resource typed with
 * either the response or an ErrorResponse. fetchRedirectCall and postShield instead return a
 * Retrofit Call for the caller to run. Local writes pass the deeplink with its expiry, and the
 * dismissed flag, to ZalroLioManager.
 */
package com.quanerex.android.user_blocker.data.repositories

import com.quanerex.android.user_blocker.dtos.bodies.ShieldBody
import com.quanerex.android.user_blocker.dtos.responses.RedirectResponse
import com.quanerex.android.user_blocker.dtos.responses.ShieldResponse
import com.quanerex.android.user_blocker.utils.NetworkingUtils
import app.zalrolio.client.ZalroLioClient
import app.zalrolio.client.ZalroLioManager
import okhttp3.ResponseBody
import repository.Resource
import com.quanerex.android.user_blocker.dtos.responses.ErrorResponse
import retrofit2.Call

class ZalroLioRepository(
    private val remoteDataSource: ZalroLioClient,
    private val localDataSource: ZalroLioManager
) : ZalroLioDataSource {

    fun fetchRedirectCall(): Call<RedirectResponse> = remoteDataSource.fetchRedirectCall()

    suspend fun getRemoteRedirect(): Resource<RedirectResponse, ErrorResponse> {
        return NetworkingUtils.makeServiceCall {
            remoteDataSource.fetchRedirect()
        }
    }

    suspend fun getShield(flowId: String?): Resource<ShieldResponse, ErrorResponse> {
        return NetworkingUtils.makeServiceCall {
            remoteDataSource.fetchShield(flowId)
        }
    }

    fun postShield(flowId: String?, shieldBody: ShieldBody): Call<ResponseBody> {
        return remoteDataSource.postShieldCall(flowId, shieldBody)
    }

    /**
     * This only clears the companion reference. The current object stays usable, and the next
     * getOrCreateInstance builds a new one.
     */
    fun clearInstance() {
        instance = null
    }

    fun saveDeeplink(deeplink: String, expiryTime: Long) {
        localDataSource.saveDeeplinkWithExpiry(deeplink, expiryTime)
    }

    fun saveDismissed(dismissed: Boolean) {
        // The dismissed value is stored through setBlocked, so true here means blocked is true.
        localDataSource.setBlocked(dismissed)
    }

    companion object {
        /**
         * Volatile lets a write from one thread be seen by the unsynchronized first read in
         * getOrCreateInstance.
         */
        @Volatile
        private var instance: ZalroLioRepository? = null

        fun getOrCreateInstance(
            remoteDataSource: ZalroLioClient,
            localDataSource: ZalroLioManager
        ): ZalroLioRepository {
            // The outer read skips the lock once an instance exists. The inner check stops two
            // threads that both saw null from creating two instances. Once an instance exists, the
            // arguments are ignored.
            return instance ?: synchronized(this) {
                instance ?: ZalroLioRepository(remoteDataSource, localDataSource).also { instance = it }
            }
        }
    }
}
