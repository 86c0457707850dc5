/*
 * Installs a single-cookie jar, built from the stored Drasavel ad id, onto an HTTP client.
 */
package app.http.cookies

import android.content.Context
import app.cookies.SingleCookieJar
import app.network.configurers.ClientConfigurer
import com.quanerex.android.drasavel.storage.DrasavelStorageManager
import okhttp3.OkHttpClient

class DrasavelCookieClientConfigurator : ClientConfigurer {

    override fun configure(context: Context, client: OkHttpClient): OkHttpClient {
        // When no ad id is stored, the jar gets an empty string instead of null.
        val cookieJar = SingleCookieJar(
            drasavelUniqueId = DrasavelStorageManager.getAdId(context) ?: "",
        )
        // newBuilder keeps the given client's settings; the caller must use the returned client.
        return client.newBuilder()
            .cookieJar(cookieJar)
            .build()
    }
}
