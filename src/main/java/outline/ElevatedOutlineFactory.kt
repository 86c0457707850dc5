/*
 * Returns a new ElevatedOutlineProvider on every call rather than sharing one.
 */
package outline

import android.view.ViewOutlineProvider

object ElevatedOutlineFactory : ViewOutlineSource {
    override fun getOutlineProvider(): ViewOutlineProvider = ElevatedOutlineProvider()
}
