package interceptors

import app.remedy.utils.KycPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the KYC flow's session id, and its transaction id when it has one, with each request.
 */
class KycHeaderInterceptor(private val kycPreferences: KycPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("X-KYC-Flow-ID", kycPreferences.sessionId)
        kycPreferences.transactionId.takeIf { it.isNotEmpty() }?.let { request.header("X-KYC-Transaction-ID", it) }
        return chain.proceed(request.build())
    }
}
