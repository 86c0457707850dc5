/*
 * Adds Context helpers that ask system services for screen size, keyboard control and network
 * state, and that find a FragmentManager by unwrapping the context.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * Context extensions
 */

val Context.deviceSize: Point
    get() = (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .defaultDisplay
        .let {
            Point().apply { it.getSize(this) }
        }

val Context.fragmentManager: FragmentManager?
    get() = when {
        // This case must come before the wrapper case, since an activity is itself a
        // ContextThemeWrapper and would otherwise be unwrapped past.
        this is AppCompatActivity -> supportFragmentManager
        // Recurses through baseContext until it reaches an AppCompatActivity, or a context that is
        // not a wrapper, which gives null.
        this is ContextThemeWrapper -> baseContext.fragmentManager
        else -> null
    }

fun Context.toggleKeyboard(v: View? = null) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (v == null) {
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    } else {
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }

}

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
fun Context.hideKeyboard(v: View? = null) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the given view, else the activity's focused view, else a new unattached View.
    imm.hideSoftInputFromWindow((v ?: (this as? Activity)?.currentFocus ?: View(this)).windowToken, 0)
}

/**
 * Returns false when there is no active network or it has no capabilities, and true only for
 * Wi-Fi, cellular or Ethernet transports.
 */
fun Context.isConnectedToNetwork(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .let { cm ->
                cm.activeNetwork?.let { network ->
                    cm.getNetworkCapabilities(network)?.run {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    }
                }
            } ?: false
