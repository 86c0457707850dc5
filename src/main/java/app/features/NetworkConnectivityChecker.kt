package app.features

import android.content.Context
import android.net.ConnectivityManager

/**
 * Enabled means connected; with no active network this reports false.
 */
class NetworkConnectivityChecker(private val context: Context) : FeatureToggle {
    // Without a ConnectivityManager the network is assumed to be available.
    override fun isEnabled(): Boolean = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.run { activeNetworkInfo?.run { isConnected } ?: false }
            ?: true
}
