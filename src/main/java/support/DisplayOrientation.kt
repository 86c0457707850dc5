/*
 * Returns the default display's orientation value. It returns null when the window service is
 * missing, is not a WindowManager, or throws during the lookup.
 */
package support

import android.content.Context
import android.util.Log
import android.view.WindowManager

internal fun Context.getOrientation(): Int? {
    return try {
        getSystemService(Context.WINDOW_SERVICE)
            ?.let { it as? WindowManager }
            ?.defaultDisplay?.orientation
    } catch (exception: Exception) {
        Log.e("Context.getDisplay", "Error getting window manager")
        null
    }
}
