/*
 * Drives one dynamic module install for a UI caller and publishes its progress through LiveData.
 * install checks that the split install service is available and builds a fresh SplitInstaller.
 * startInstall then subscribes to that installer's state stream. It forwards some states to
 * installState, records timings and tracker events, configures the module once it is installed,
 * and calls the navigation callback on Completed. Errors become Failure states through
 * handleInstallError. Every subscription is collected in one CompositeDisposable until dispose is
 * called.
 */
package com.quanerex.android.dynamic.core

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanerex.android.dynamic.exceptions.InstallTypedException
import com.quanerex.android.dynamic.exceptions.ModuleInstallException
import com.quanerex.android.dynamic.exceptions.NetworkException
import com.quanerex.android.dynamic.models.DynamicModuleCatalog
import com.quanerex.android.dynamic.models.DynamicModulesProviderModel
import com.quanerex.android.networking.exception.RequestException
import errorinfo.PlayCoreErrorInfo
import io.reactivex.disposables.CompositeDisposable
import app.dynamic.modules.DynamicModuleBootstrapper
import app.dynamic.modules.DynamicModuleConfigurator
import dynamic.split.SplitInstallerFactory
import app.dynamicmodule.DynamicModuleTimer
import app.dynamicmodule.DynamicModuleTracker

class DynamicModuleInstaller(
    private val context: Context,
    private val configuratorLoader: DynamicModuleConfigurator,
    private val installModuleManager: DynamicModuleBootstrapper,
    private val installerService: SplitInstallerFactory,
    private val performanceTracker: DynamicModuleTimer,
    private val subscriptions: CompositeDisposable = CompositeDisposable()
) {
    /**
     * Each install call assigns this before startInstall reads it, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var splitInstaller: SplitInstaller
    private val installState: MutableLiveData<DynamicInstallState>
    /**
     * Runs after an Installed update. When the bootstrapper reports the module ready, the catalog
     * entry's provider is passed to the configurator, so the provider must be non-null then
     * because the !! throws otherwise. If the module is not ready, nothing is configured.
     */
    private fun ensureModuleConfigured(dynamicModule: DynamicModuleCatalog) {
        val module = dynamicModule.moduleName
        val isReady: Boolean = installModuleManager.isModuleReady(context, module)
        if (isReady) {
            val provider = dynamicModule.provider!!
            val dynamicModuleProvider = DynamicModulesProviderModel(
                moduleName = module,
                dynamicModuleProvider = provider
            )
            configuratorLoader.configure(context, dynamicModuleProvider)
        }
    }

    /**
     * Maps a stream error to a Failure state. Network request errors become NetworkException
     * without a tracker event. Module install errors pass through unchanged. Anything else is
     * wrapped in InstallTypedException with fixed category and code strings plus the error
     * message.
     */
    private fun handleInstallError(ex: Throwable, dynamicModule: DynamicModuleCatalog, mode: String) {
        when (ex) {
            is RequestException -> {
                val error = NetworkException(null, ex.message.orEmpty())
                installState.value = DynamicInstallState.Failure(error)
            }
            is ModuleInstallException -> {
                installState.value = DynamicInstallState.Failure(ex)
                DynamicModuleTracker.trackFailed(dynamicModule, ex.message, mode)
            }
            else -> {
                val error = PlayCoreErrorInfo(
                    "DFE",
                    "16",
                    detailType = DynamicActivity::class.java.name,
                    detailCode = ex.message
                )
                val envelope = InstallTypedException(error, ex.message.orEmpty())
                installState.value = DynamicInstallState.Failure(envelope)
                DynamicModuleTracker.trackFailed(dynamicModule, ex.message, mode)
            }
        }
    }

    @SuppressLint("LongLogTag")
    private fun startInstall(dynamicModule: DynamicModuleCatalog, activity: AppCompatActivity?, navigateCallback: () -> Unit, mode: String) {
        // The flow timer starts before subscribing, so the reported flow time spans the whole
        // install. The download timer restarts on every Downloading update.
        performanceTracker.markFlowStart()
        subscriptions.add(
            splitInstaller.requestModule(dynamicModule.moduleName)
                .installTask(activity, context.applicationContext)
                .subscribe(
                    {
                        // Only Downloading updates, Pending updates and errors reach installState.
                        // The other states drive timing, tracking and navigation, while
                        // Downloaded, Installing, Unknown and RequiresUserConfirmation are
                        // ignored.
                        when (it) {
                            is DynamicInstallState.Downloading -> {
                                performanceTracker.markDownloadStart()
                                installState.value = it
                            }
                            is DynamicInstallState.Pending -> {
                                installState.value = it
                            }
                            is DynamicInstallState.Started -> {
                                DynamicModuleTracker.trackStarted(dynamicModule, mode)
                            }
                            is DynamicInstallState.Installed -> {
                                performanceTracker.reportDownloadTime(dynamicModule, mode)
                                ensureModuleConfigured(dynamicModule)
                                performanceTracker.reportFlowTime(dynamicModule, mode)
                                DynamicModuleTracker.trackInstalled(dynamicModule, mode)
                            }
                            is DynamicInstallState.Completed -> navigateCallback()

                            is DynamicInstallState.Canceling, is DynamicInstallState.Cancelled -> {
                                DynamicModuleTracker.trackCanceled(dynamicModule, mode)
                            }
                            else -> {}
                        }
                    },
                    { handleInstallError(it, dynamicModule, mode) },
                    { }
                )
        )
    }

    private fun isSplitInstallAvailable(): Boolean = installerService.isPlayServicesAvailable(context)

    private fun getSplitInstaller(): SplitInstaller = installerService.createSplitInstaller(context)

    fun getInstallState(): LiveData<DynamicInstallState> = installState
    fun cancelActiveDownloads(sessionsIds: List<Int>) {
        // Cancels by session id through a newly created SplitInstaller, so it does not depend on
        // an earlier install call.
        getSplitInstaller().cancelDownloads(sessionsIds)
    }
    fun dispose() {
        // Once disposed, the CompositeDisposable disposes anything added later, so installs
        // started afterwards deliver no updates.
        subscriptions.dispose()
    }

    fun install(dynamicModule: DynamicModuleCatalog, activity: AppCompatActivity?, mode: String, navigateCallback: () -> Unit) {
        // Without the split install service the call returns silently: no state is published and
        // navigateCallback is never called.
        if (!isSplitInstallAvailable()) return

        splitInstaller = getSplitInstaller()
        startInstall(dynamicModule, activity, navigateCallback, mode)
    }
    init {
        installState = MutableLiveData()
    }
}
