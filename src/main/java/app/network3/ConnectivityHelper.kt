package app.network3

import android.content.Context
import android.net.ConnectivityManager

/**
 * Names the active network's type, or "NONE" when there is none.
 */
object ConnectivityHelper {

    @Suppress("DEPRECATION")
    fun getConnectivityTypeName(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return if (info == null || !info.isConnected) "NONE" else info.typeName
    }
}
