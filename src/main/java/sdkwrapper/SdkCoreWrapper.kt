/*
 * Adapts an SdkCore to the SdkFeature interface by holding it privately.
 */
package sdkwrapper

import feature.SdkFeature
import core.SdkCore

internal class SdkCoreWrapper(private val sdkCore: SdkCore) : SdkFeature {
    companion object
}
