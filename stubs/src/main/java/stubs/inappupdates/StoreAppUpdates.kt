package stubs.inappupdates

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager

/**
 * Stand-in for the store's in-app update service (Play Store), which Robolectric's device lacks: Play
 * Core's own FakeAppUpdateManager, offering the version code of the setting valdatec.update.version
 * (an update when it is above the app's) with the priority of valdatec.update.priority (0 to 5). One
 * store is kept while the settings stay the same; it prints each update flow that it shows.
 */
object StoreAppUpdates {

    const val VERSION = "valdatec.update.version"
    const val PRIORITY = "valdatec.update.priority"

    private var current: Pair<String, Store>? = null

    @Synchronized
    fun fromSetting(context: Context): Store? {
        val version = System.getProperty(VERSION)?.toIntOrNull() ?: return null
        val priority = System.getProperty(PRIORITY)?.toIntOrNull() ?: 0
        val key = "$version/$priority"
        current?.takeIf { it.first == key }?.let { return it.second }
        val app = context.applicationContext
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode
        return Store(app).apply {
            if (version > installed) {
                setUpdateAvailable(version)
                setUpdatePriority(priority)
            } else {
                setUpdateNotAvailable()
            }
        }.also { current = key to it }
    }

    class Store(context: Context) : FakeAppUpdateManager(context) {

        override fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean {
            println("the store shows its ${if (type == 1) "immediate" else "flexible"} update flow to version ${info.availableVersionCode()}")
            return super.startUpdateFlowForResult(info, type, activity, requestCode)
        }
    }
}
