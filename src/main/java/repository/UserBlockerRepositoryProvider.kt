/*
 * Builds the user blocker's repository. A network service at the REST client's base URL goes into
 * a client, which is paired with a manager over the context's preferences.
 */
package repository

import android.content.Context
import android.net.ConnectivityManager
import app.singleton.RestClientFactory
import app.zalrolio.client.ZalroLioClient
import app.zalrolio.client.ZalroLioManager
import com.quanerex.android.user_blocker.data.repositories.ZalroLioRepository
import com.quanerex.android.user_blocker.utils.ZalroLioPreferences
import zalrolio.network.ZalroLioServiceProvider

/**
 * The user blocker's repository on the app's REST client, at the app's API base URL.
 */
object UserBlockerRepositoryProvider {

    fun create(context: Context): ZalroLioRepository {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The !! makes create throw when RestClientFactory has no client settings, so those
        // settings must exist before this call.
        val service = ZalroLioServiceProvider.instance
            .getService(connectivityManager, RestClientFactory.getClientSettings()!!.baseUrl.toString())
        return ZalroLioRepository.getOrCreateInstance(ZalroLioClient(service), ZalroLioManager(ZalroLioPreferences.get(context)))
    }
}
