/*
 * Stops requests before they leave the device when no usable network exists. On Android Q and
 * newer the check reads the active network's INTERNET capability; older versions use the
 * deprecated NetworkInfo connected flag. A null ConnectivityManager counts as no network in both
 * paths, so every request then fails with NoConnectivityException.
 */
package network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.quanerex.android.remedy.core.networking.exceptions.NoConnectivityException
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor that checks for network connectivity before sending a request.
 * Throws [NoConnectivityException] if there is no network available.
 */
internal class NetworkConnectivityInterceptor(private val connectivityManager: ConnectivityManager?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isNetworkAvailable()) {
            throw NoConnectivityException()
        }
        return chain.proceed(chain.request())
    }

    private fun isNetworkAvailable(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) hasInternetCapability() else isLegacyNetworkConnected()

    private fun hasInternetCapability(): Boolean {
        val network = connectivityManager?.activeNetwork
        // With no manager or no active network, capabilities end up null and the check reports no
        // connection.
        val capabilities = connectivityManager?.getNetworkCapabilities(network)
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun isLegacyNetworkConnected(): Boolean {
        @Suppress("DEPRECATION")
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
