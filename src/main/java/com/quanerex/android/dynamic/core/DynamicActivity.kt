/*
 * Hosts the on-demand install of a dynamic feature module chosen by the link that opened the
 * activity. onCreate checks connectivity, then resolveModuleFromIntent maps the link's scheme and
 * host to a catalog entry, keeps its query string and starts an install while observing the
 * installer's state. Progress states show a status text, and failures switch to an error screen
 * whose retry re-runs resolution. The installer's navigate callback runs launchModule, which looks
 * the module up by name, forwards the link with the saved query and finishes. The installer and
 * catalog come from a factory at construction, and the installer is disposed in onDestroy.
 */
package com.quanerex.android.dynamic.core

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.common.annotation.KeepName
import com.quanerex.android.dynamic.exceptions.InsufficientStorageException
import com.quanerex.android.dynamic.exceptions.ModuleInstallException
import com.quanerex.android.dynamic.exceptions.PlayStoreNotFoundException
import com.quanerex.android.dynamic.models.DynamicModuleCatalog
import com.quanerex.android.dynamic.utils.BaseSplitActivity
import com.quanerex.android.ui.widgets.MeliSpinner
import app.dynamicmodule.DynamicModuleTracker
import app.dynamicmodule.ViewVisibilityHelper
import app.dynamicmodule.isNetworkAvailable
import errorinfo.PlayCoreErrorInfo
import errorscreen.ErrorScreenConfig
import errorscreen.ErrorScreenHelper
import app.dynamic.DynamicModulesFactory
import app.result3.Result2

@KeepName
class DynamicActivity : BaseSplitActivity() {

    lateinit var errorView: ViewGroup

    private var loadSpinner: MeliSpinner? = null

    /**
     * Text after the first '?' of the opening link, or null when there is none. It is appended
     * again to the module's dynamic link at launch.
     */
    private var staticLinkQuery: String? = null

    private var statusText: TextView? = null

    private lateinit var loadFrame: ConstraintLayout

    private lateinit var dynamicModule: DynamicModuleCatalog

    /**
     * Both are assigned in the init block at the end of the class, which runs during construction,
     * before onCreate.
     */
    private val moduleRepository: DynamicModules
    private val moduleManager: DynamicModuleInstaller

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic)
        initViews()
        // When offline, resolution is skipped and the generic error screen with a retry listener
        // is shown.
        if (applicationContext.isNetworkAvailable()) {
            resolveModuleFromIntent()
        } else {
            showErrorState(null)
        }
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only request code 200 is handled here, without calling super. A cancelled result is
        // reported to the tracker against the current module.
        if (requestCode == 200) {
            showLoading()

            if (resultCode == RESULT_CANCELED) {
                DynamicModuleTracker.trackCanceled(dynamicModule, "on_demand")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        moduleManager.dispose()
        super.onDestroy()
    }

    private fun initViews() {
        loadFrame = requireViewById(R.id.load_frame)
        loadSpinner = findViewById(R.id.loading_spinner)
        statusText = findViewById(R.id.loading_text)
        // requireViewById throws if the id is absent, so the load frame and error container must
        // exist in the layout. The spinner and text are looked up with findViewById and may be
        // null.
        errorView = requireViewById(R.id.error_container)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    fun resolveModuleFromIntent() {
        // Clears any earlier error screen, since the retry listeners also call this.
        ViewVisibilityHelper.hide(errorView)

        intent.data?.let {
            val staticLink = "${it.scheme}://${it.host}"

            when (val module = moduleRepository.getModuleByStaticLink(staticLink)) {
                is Result2.Success -> {
                    dynamicModule = module.data
                    // getOrNull(1) gives null when there is no '?'. For a?b?c only b is kept.
                    staticLinkQuery = it.toString().split("?").getOrNull(1)

                    startInstallFlow()
                }
                is Result2.Failure -> {
                    // An unresolved link produces error code DFE/20 with the link as detail. It is
                    // shown through showErrorState without a retry listener.
                    val error = PlayCoreErrorInfo("DFE", "20",
                        detailType = DynamicActivity::class.java.name,
                        detailCode = staticLink)

                    DynamicModuleTracker.trackUnknownModuleFailure(
                        staticLink,
                        "on_demand")
                    showErrorState(error)
                }
            }
        } ?: finish()
    }

    private fun startInstallFlow() {
        // The observer is registered before install so that states emitted by the install call are
        // delivered. It is bound to this activity's lifecycle.
        observeInstallStatus()
        moduleManager.install(
            dynamicModule,
            activity = this,
            mode = "on_demand",
            navigateCallback = { launchModule(dynamicModule) }
        )
    }

    private fun observeInstallStatus() {
        moduleManager.getInstallState().observe(this) {
            handleInstallStatus(it)
        }
    }

    fun handleInstallStatus(status: DynamicInstallState) {
        // Only Downloading, Pending and Failure change the UI, and all other states are ignored.
        // Launching is left to the navigate callback given to install.
        when(status) {
            is DynamicInstallState.Downloading -> {
                hideLoading()
                statusText?.text = getString(R.string.module_downloading)
            }
            is DynamicInstallState.Pending -> {
                hideLoading()
                statusText?.text = getString(R.string.module_pending)
            }
            is DynamicInstallState.Failure -> showInstallError(status.exception)
            else -> {}
        }
    }

    private fun showInstallError(exception: ModuleInstallException) {
        when (exception) {
            is InsufficientStorageException -> {
                showLoading()
                ViewVisibilityHelper.show(errorView)
                val errorScreenConfig = ErrorScreenConfig(
                    title = resources.getString(R.string.insufficient_storage_error_title),
                    subtitle = resources.getString(R.string.insufficient_storage_error_subtitle),
                    retryListener = createStorageRetryListener()
                )
                ErrorScreenHelper.showErrorScreenWithConfig(errorView, errorScreenConfig, exception.getType())
            }
            is PlayStoreNotFoundException -> {
                showLoading()
                ViewVisibilityHelper.show(errorView)
                val errorScreenConfig = ErrorScreenConfig(
                    title = resources.getString(R.string.playstore_not_found_title),
                    subtitle = resources.getString(R.string.playstore_not_found_subtitle)

                )
                ErrorScreenHelper.showErrorScreenWithConfig(errorView, errorScreenConfig, exception.getType())
            }
            else -> {
                showErrorState(exception.getType())
            }
        }
    }

    /**
     * Hides the spinner and status text. It is used before showing an error screen and when the
     * request 200 result arrives.
     */
    fun showLoading() {
        loadSpinner?.let { ViewVisibilityHelper.hide(it) }
        statusText?.let { ViewVisibilityHelper.hide(it) }
    }

    /**
     * Makes the spinner and status text visible again. The progress states and both retry
     * listeners call it.
     */
    fun hideLoading() {
        loadSpinner?.let { ViewVisibilityHelper.show(it) }
        statusText?.let { ViewVisibilityHelper.show(it) }
    }

    private fun showErrorState(errorInfo: PlayCoreErrorInfo?) {
        showLoading()
        ViewVisibilityHelper.show(errorView)
        // With null info a network-checking retry listener is attached. With error info the screen
        // shows the code and gets no retry callback.
        if (errorInfo == null) {
            ErrorScreenHelper.showErrorScreen(errorView, createRetryListener())
        } else {
            ErrorScreenHelper.showErrorScreen(errorView, errorCodeContext = errorInfo)
        }

    }

    private fun createRetryListener(): View.OnClickListener {
        return View.OnClickListener {
            // Retrying checks connectivity again. If the device is still offline, it only re-shows
            // the error screen.
            if (isNetworkAvailable()) {
                hideLoading()
                resolveModuleFromIntent()
            } else {
                showErrorState(null)
            }
        }
    }

    private fun createStorageRetryListener(): View.OnClickListener {
        return View.OnClickListener {
            hideLoading()
            resolveModuleFromIntent()
        }
    }

    fun launchModule(dynamicModule: DynamicModuleCatalog) {
        DynamicModuleTracker.trackLaunched(dynamicModule, "on_demand")

        val link = if (TextUtils.isEmpty(staticLinkQuery)) {
            dynamicModule.dynamicLink
        } else {
            "${dynamicModule.dynamicLink}?$staticLinkQuery"
        }

        // The module is looked up again by name to read its className. When present, the intent
        // targets that class in this package; otherwise it is limited to this package and resolved
        // by the link.
        when (val result = moduleRepository.getModuleByName(dynamicModule.moduleName)) {
            is Result2.Success -> {
                val intent = result.data.className?.let {
                    Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                        setClassName(packageName, it)
                    }
                } ?: run {
                    Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                        `package` = packageName
                    }
                }

                startActivity(intent)
            }
            is Result2.Failure -> {
                val error = PlayCoreErrorInfo("DFE", "20",
                    detailType = DynamicActivity::class.java.name,
                    detailCode = dynamicModule.moduleName)

                DynamicModuleTracker.trackUnknownModuleFailure(
                    dynamicModule.moduleName,
                    "on_demand")
                showErrorState(error)
            }
        }

        // The activity finishes in both branches, including right after the error state is shown.
        finish()
    }

    init {
        // Runs at construction, so both collaborators exist before any lifecycle callback. The
        // installer is created with this activity.
        val manager = DynamicModulesFactory
        moduleManager = manager.createModuleManager(this)
        moduleRepository = manager.modules
    }
}
