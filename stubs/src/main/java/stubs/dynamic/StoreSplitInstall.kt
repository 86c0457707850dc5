/*
 * Imitates the Play split install manager for Robolectric: startInstall fails with
 * MODULE_UNAVAILABLE for a module not offered, otherwise returns the session id and posts the five
 * session states to the main looper for every registered listener; installed modules, sessions and
 * listeners sit in the companion, so all managers in the process share them.
 */
package stubs.dynamic

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.Task
import com.google.android.play.core.tasks.Tasks
import com.quanerex.android.dynamic.core.DynamicModules
import com.quanerex.android.dynamic.core.SplitInstaller
import dynamic.split.SplitInstallerFactory
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the device store's split install service (Play Store and Play services, which
 * Robolectric's device lacks). It offers the modules that the setting valdatec.splits names
 * (comma-separated) and installs them by going through a session's states on the main thread;
 * a module it doesn't offer fails with MODULE_UNAVAILABLE. DynamicModulesFactory uses it when the
 * setting is given.
 */
class StoreSplitInstallerFactory(
    private val offered: Set<String>,
    private val dynamicModules: DynamicModules,
) : SplitInstallerFactory {

    override fun createSplitInstaller(context: Context) = SplitInstaller(createClient(context), dynamicModules)

    override fun createClient(context: Context): SplitInstallManager = StoreSplitInstallManager(offered)

    override fun isPlayServicesAvailable(context: Context) = true

    companion object {
        const val SETTING = "valdatec.splits"

        fun fromSetting(dynamicModules: DynamicModules): SplitInstallerFactory? =
            System.getProperty(SETTING)?.takeIf { it.isNotBlank() }?.let { setting ->
                StoreSplitInstallerFactory(setting.split(',').map { it.trim() }.toSet(), dynamicModules)
            }
    }
}

class StoreSplitInstallManager(private val offered: Set<String>) : SplitInstallManager {

    private val main = Handler(Looper.getMainLooper())

    override fun registerListener(listener: SplitInstallStateUpdatedListener) {
        listeners += listener
    }

    override fun unregisterListener(listener: SplitInstallStateUpdatedListener) {
        listeners -= listener
    }

    override fun a(listener: SplitInstallStateUpdatedListener) = registerListener(listener)

    override fun b(listener: SplitInstallStateUpdatedListener) = unregisterListener(listener)

    override fun startInstall(request: SplitInstallRequest): Task<Int> {
        val modules = request.moduleNames
        if (!offered.containsAll(modules)) {
            return Tasks.b(SplitInstallException(SplitInstallErrorCode.MODULE_UNAVAILABLE))
        }
        val id = lastSession.incrementAndGet()
        val size = 1024L * modules.size
        // The states follow the caller's success listener, which learns the session id first.
        main.post {
            STEPS.forEach { status ->
                main.post {
                    if (status == SplitInstallSessionStatus.INSTALLED) installed += modules
                    val downloaded = if (status >= SplitInstallSessionStatus.DOWNLOADED) size else 0L
                    val state = SplitInstallSessionState.create(id, status, 0, downloaded, size, modules, emptyList())
                    sessions[id] = state
                    listeners.forEach { it.onStateUpdate(state) }
                }
            }
        }
        return Tasks.a(id)
    }

    /**
     * Completes at once and cancels nothing, unlike Play Core, which cancels the session; the
     * posted states still run on to INSTALLED.
     */
    override fun cancelInstall(sessionId: Int): Task<Void> = Tasks.a(null)

    override fun getSessionState(sessionId: Int): Task<SplitInstallSessionState> =
        sessions[sessionId]?.let { Tasks.a(it) }
            ?: Tasks.b(SplitInstallException(SplitInstallErrorCode.SESSION_NOT_FOUND))

    override fun getSessionStates(): Task<List<SplitInstallSessionState>> = Tasks.a(sessions.values.toList())

    /**
     * This and the other deferred calls do nothing here, whereas Play Core schedules the install
     * or uninstall for later.
     */
    override fun deferredUninstall(moduleNames: List<String>): Task<Void> = Tasks.a(null)

    override fun deferredInstall(moduleNames: List<String>): Task<Void> = Tasks.a(null)

    override fun deferredLanguageInstall(languages: List<Locale>): Task<Void> = Tasks.a(null)

    override fun deferredLanguageUninstall(languages: List<Locale>): Task<Void> = Tasks.a(null)

    override fun getInstalledLanguages(): Set<String> = emptySet()

    override fun getInstalledModules(): Set<String> = installed.toSet()

    override fun startConfirmationDialogForResult(state: SplitInstallSessionState, activity: Activity, requestCode: Int) = false

    override fun startConfirmationDialogForResult(
        state: SplitInstallSessionState,
        starter: IntentSenderForResultStarter,
        requestCode: Int,
    ) = false

    companion object {
        private val STEPS = listOf(
            SplitInstallSessionStatus.PENDING, SplitInstallSessionStatus.DOWNLOADING, SplitInstallSessionStatus.DOWNLOADED,
            SplitInstallSessionStatus.INSTALLING, SplitInstallSessionStatus.INSTALLED,
        )

        /** The device's installed modules and sessions, which every client of the process sees. */
        private val installed: MutableSet<String> = ConcurrentHashMap.newKeySet()
        private val sessions = ConcurrentHashMap<Int, SplitInstallSessionState>()
        private val listeners = CopyOnWriteArraySet<SplitInstallStateUpdatedListener>()
        private val lastSession = AtomicInteger()
    }
}
