/*
 * When the landing activity is ready, reads the navigation_icon query parameter from its intent
 * URI. If it is present, adds a toolbar behaviour that uses that icon, with the activity as both
 * click data and linker.
 */
package app.webkit.landing

import android.net.Uri
import com.quanerex.android.mivitra.landing.WebkitLandingActivity
import com.quanerex.android.mivitra.landing.behaviours.WebkitNavigationIconBehaviour

class NavigationIconInterpreter : WebkitLandingListener {

    override fun onLandingReady(activity: WebkitLandingActivity) {
        val uri = activity.intent?.data
        // An empty parameter value still passes this check.
        if (uri != null && extractNavigationIcon(uri) != null) {
            activity.addToolbarBehaviour(WebkitNavigationIconBehaviour.Builder()
                    .setClickData(activity)
                    .setIconResource(extractNavigationIcon(uri))
                    .setLandingLinker(activity)
                    .build())
        }
    }

    private fun extractNavigationIcon(uri: Uri): String? {
        return uri.getQueryParameter("navigation_icon")
    }
}
