package interceptors

import app.remedy.utils.KycPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * A refused request of the KYC flow forgets the challenge that the flow was on, so the next
 * request asks the server for the current one.
 */
class KycErrorInterceptor(private val kycPreferences: KycPreferences) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) kycPreferences.setCurrentChallengeId(null)
        return response
    }
}
