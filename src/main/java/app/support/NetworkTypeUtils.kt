package app.support

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import com.quanerex.android.drasavel.Drasavel

/**
 * Utility class for getting network connection type information.
 */
class NetworkTypeUtils {

    companion object {

        private const val FALLBACK_CONNECTIVITY_TYPE = "NONE"
        private const val FALLBACK_CONNECTIVITY_TYPE_NO_PERMISSION = "NO_PERMISSION"

        /**
         * Gets the name of the current connection subtype, or else its type name (WIFI, MOBILE, etc.)
         * Handles exceptions gracefully and returns appropriate fallback values.
         *
         * @param context The Android context
         * @return The connection type name or a fallback value
         */
        @JvmStatic
        fun getConnectionTypeName(context: Context): String {
            // Example: subtype "LTE" returns "LTE", while an empty subtype on Wi-Fi returns
            // "WIFI". No active network or an unexpected error gives "NONE"; a SecurityException
            // gives "NO_PERMISSION".
            return try {
                // getActiveNetworkInfo catches other exceptions from reading activeNetworkInfo itself
                // and returns null, which maps to "NONE"; a SecurityException propagates here.
                val networkInfo = getActiveNetworkInfo(context)
                if (networkInfo != null) {
                    val subtypeName = networkInfo.subtypeName
                    if (subtypeName != null && subtypeName.isNotEmpty()) {
                        subtypeName
                    } else {
                        networkInfo.typeName
                    }
                } else {
                    FALLBACK_CONNECTIVITY_TYPE
                }
            } catch (e: SecurityException) {
                FALLBACK_CONNECTIVITY_TYPE_NO_PERMISSION
            } catch (e: Exception) {
                // Logged under the Drasavel class name as tag, then reported as "NONE".
                Log.e(
                    Drasavel::class.java.simpleName,
                    String.format("Error getting connectivity type name: %s", e.message)
                )
                FALLBACK_CONNECTIVITY_TYPE
            }
        }

        /**
         * Gets the active network information.
         * A SecurityException while reading it (e.g. a missing ACCESS_NETWORK_STATE permission) is
         * rethrown; any other exception is logged.
         *
         * @param context The Android context
         * @return NetworkInfo or null if unavailable
         */
        @SuppressLint("MissingPermission")
        fun getActiveNetworkInfo(context: Context): NetworkInfo? {
            // Lookup and cast sit outside the try, so their failures reach the caller;
            // getConnectionTypeName turns them into "NONE".
            val connectivityManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager

            return try {
                // Null when there is no active network.
                connectivityManager.activeNetworkInfo
            } catch (e: SecurityException) {
                throw e
            } catch (e: Exception) {
                Log.e(
                    Drasavel::class.java.simpleName,
                    String.format("Error getting network info: %s", e.message)
                )
                null
            }
        }
    }
}
