package interceptor

import android.content.Context
import app.remedy.utils.DebugPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * With the remedy debug mode on, tells the server which mode, level and RRN to answer for.
 */
class ContextInterceptor(context: Context) : Interceptor {

    private val debugPreferences = DebugPreferences.from(context)

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!debugPreferences.isDebugEnabled()) return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder()
                .header("X-Debug-Mode", debugPreferences.getMode())
                .header("X-Debug-Level", debugPreferences.getLevel().toString())
                .header("X-Rester-RRN", debugPreferences.getResterRrn().orEmpty())
                .build()
        )
    }
}
