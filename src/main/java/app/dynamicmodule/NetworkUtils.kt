/*
 * Reports whether the device has a connected network, using an injected ConnectivityManager or
 * else the system service. Wi-Fi and mobile are checked by type first. If neither is connected, it
 * falls back to the active network. A missing manager yields false.
 */
package app.dynamicmodule

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

@SuppressLint("MissingPermission")
fun Context.isNetworkAvailable(connectivityManager: ConnectivityManager? = null): Boolean {
    // as? turns a null or unexpected service into null instead of throwing.
    val connectivityManager = connectivityManager ?: getSystemService(Context.CONNECTIVITY_SERVICE)
            as? ConnectivityManager

    val isWifiConnected = connectivityManager
        .isNetworkTypeConnected(ConnectivityManager.TYPE_WIFI)
    val isMobileConnected = connectivityManager
        .isNetworkTypeConnected(ConnectivityManager.TYPE_MOBILE)

    return when {
        isWifiConnected || isMobileConnected -> true
        else -> connectivityManager?.activeNetworkInfo?.isConnected ?: false
    }
}

@SuppressLint("MissingPermission")
private fun ConnectivityManager?.isNetworkTypeConnected(networkType: Int): Boolean {
    return this?.getNetworkInfo(networkType)?.isConnected ?: false
}
