/*
 * Callback through which a handler receives the landing activity and the requested back-style
 * string.
 */
package landing

import com.quanerex.android.mivitra.landing.WebkitLandingActivity

interface WebkitLandingListener {
    fun onLandingRequested(
        webkitLandingActivity: WebkitLandingActivity,
        newBackStyle: String
    )
}
