/*
 * Returns a new RoundedOutlineProvider on every call rather than sharing one.
 */
package outline

import android.view.ViewOutlineProvider

object RoundedOutlineFactory : ViewOutlineSource {
    override fun getOutlineProvider(): ViewOutlineProvider = RoundedOutlineProvider()
}
