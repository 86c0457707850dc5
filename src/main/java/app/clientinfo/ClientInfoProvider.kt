/*
 * Packs the client id, app version and platform name from the shared app configuration into an
 * AppClientInfo and serializes it to a string with the parser from ParserFactory.
 */
package app.clientinfo

import appconfig.AppConfigHolder
import com.quanerex.android.commons.serialization.ParserFactory
import com.quanerex.android.on.demand.resources.internal.repository.AppClientInfo

object ClientInfoProvider {

    @JvmStatic
    fun serializeClientInfo(): String {
        // The app's version string goes into platformVersion.
        val appClientInfo = AppClientInfo(
            clientId = getClientId(),
            platformVersion = getAppVersion(),
            platform = getPlatform()
        )

        return ParserFactory.getParser().serialize(appClientInfo)
    }

    private fun getPlatform(): String = AppConfigHolder.config.platform.name

    private fun getClientId(): String = AppConfigHolder.config.appInfo.clientId

    private fun getAppVersion(): String {
        return AppConfigHolder.config.appInfo.version
    }
}
