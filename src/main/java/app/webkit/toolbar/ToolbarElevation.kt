/*
 * Picks a base elevation from ViewDefaults and scales it to pixels by the system display density.
 * "none" selects defaultOffset; the no-arg constructor and any other parameter select
 * defaultRadius.
 */
package app.webkit.toolbar

import android.annotation.SuppressLint
import android.content.res.Resources
import com.quanerex.android.mivitra.webkitcomponent.utils.ViewDefaults

@SuppressLint("WrongConstant")
class ToolbarElevation() {

    private var value: Float = ViewDefaults.defaultRadius.toFloat()

    constructor(parameter: String) : this() {
        value = if (parameter == "none") {
            ViewDefaults.defaultOffset.toFloat()
        } else {
            ViewDefaults.defaultRadius.toFloat()
        }
    }

    fun toPixels(): Float {
        return value * Resources.getSystem().displayMetrics.density
    }
}
