/*
 * Holds one process-wide NetworkFlipperPlugin, which @JvmField exposes as a static field.
 */
package app.debugtools

import com.facebook.flipper.plugins.network.NetworkFlipperPlugin

object FlipperNetworkHolder {
    @JvmField
    val networkPlugin: NetworkFlipperPlugin = NetworkFlipperPlugin()
}
