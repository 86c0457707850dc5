package appconfig

import android.content.Context
import app.site.SiteIdManager
import com.quanerex.android.commons.core.model.SiteId

/**
 * The running app as the parts describe it: its name, version and client id, its platform, its
 * site and the view context that tracks get by default.
 */
class AppConfig(val appInfo: AppInfo, val platform: Platform, val viewContext: String) {

    /**
     * The site chosen on this device now, or null before one is chosen.
     */
    val site: SiteId?
        get() = SiteIdManager.getInstance().siteId

    class AppInfo(val name: String, val version: String, val clientId: String)

    enum class Platform { ANDROID }

    companion object {
        /**
         * The config of the app that [context] belongs to: its label, its version name (empty when
         * none) and its package as client id.
         */
        @JvmStatic
        fun of(context: Context): AppConfig {
            val name = context.applicationInfo.loadLabel(context.packageManager).toString()
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
            return AppConfig(AppInfo(name, version, context.packageName), Platform.ANDROID, name)
        }
    }
}
