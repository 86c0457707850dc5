/*
 * Lists WebView config rows loaded through WebViewConfigViewModel so that each row's status can be
 * toggled or a row can be tapped to open a screen. onCreate builds the view model over a settings
 * repository backed by the "DeveloperMode" shared preferences, prepares the RecyclerView and
 * starts observing the configs LiveData. onResume registers an EventBus subscriber and reloads the
 * configs, and onPause unregisters that subscriber. Each Success builds a fresh adapter with
 * descriptions applied, and any other result shows the error view. A switch change is written back
 * through the view model, and a bundle posted under the event name is shown as a toast.
 */
package com.quanerex.android.developer_mode.ui.activities.webviewconfig

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.developermode.hide
import app.developermode.show
import app.events2.EventBus
import app.events2.EventSubscriber
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow
import com.quanerex.android.developer_mode.ui.activities.webviewlab.WebViewLabActivity
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import core.result2.WebViewConfigStrings
import core.result2.Result2
import di.PreferencesFactory
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds
import webkit.ui.WebKitConfigAdapter
import webviewconfig.WebViewConfigViewModel

class WebkitConfigActivity : DeveloperModeActivity() {

    private lateinit var viewModel: WebViewConfigViewModel

    private lateinit var adapter: WebKitConfigAdapter

    private lateinit var list: RecyclerView

    private lateinit var configResultSubscriber: EventSubscriber

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.webkit_config_activity)
        // ViewModelProvider calls this factory only when no WebViewConfigViewModel is stored for
        // this activity yet, so a view model kept across a configuration change keeps its first
        // repository.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val preferencesFactory = PreferencesFactory()
                val sharedPreferences: SharedPreferences = getSharedPreferences("DeveloperMode", MODE_PRIVATE)
                @Suppress("UNCHECKED_CAST")
                return WebViewConfigViewModel(preferencesFactory.createSettingsRepository(sharedPreferences)) as T
            }
        }).get(WebViewConfigViewModel::class.java)
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Returning true marks every menu selection as handled, but only the home item triggers back
     * navigation.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // configResultSubscriber is lateinit and is first assigned in onResume, which the
        // lifecycle always runs before onPause.
        EventBus.unregister(EVENT_NAME, configResultSubscriber)
    }

    override fun onResume() {
        super.onResume()
        registerResultListener()
        // Reloading on every resume refreshes the list after returning from a screen opened by a
        // row click, and each emission replaces the adapter.
        viewModel.loadWebViewConfigs()
    }

    private fun setupRecyclerView() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(StringIds.webkit_config_title))

        list = requireViewById(ViewIds.webkit_config_list)
        list.setLayoutManager(LinearLayoutManager(this))
        list.addItemDecoration(
            DividerItemDecoration(this, RecyclerView.VERTICAL)
        )
    }

    private fun observeViewModel() {
        // Passing the activity as lifecycle owner limits delivery to while it is started, and the
        // observer is removed when it is destroyed.
        viewModel.webViewConfigs.observe(this) { result ->
            onConfigResult(result)
        }
    }

    private fun onConfigResult(result: Result2<List<WebViewConfigRow>>) {
        when (result) {
            is Result2.Success -> {
                // On success the list is made visible and the error view hidden, which undoes an
                // earlier showError.
                showLoading()
                // The row click starts an Intent built only from the resolved activity's class,
                // and rows with no target do nothing. The switch listener mutates the row's status
                // in place before handing the same object to setWebViewConfig.
                adapter = WebKitConfigAdapter(
                    rows = applyDescriptions(result.data),
                    rowClickListener = { item ->
                        resolveTarget(item)?.also { activity ->
                            startActivity(Intent(this, activity::class.java))
                        }
                    },
                    switchListener = { item, isActive ->
                        item.status = isActive
                        viewModel.setWebViewConfig(item)
                    }
                )
                list.adapter = adapter
            }

            is Result2.Failure -> showError()
            else -> showError()
        }
    }

    /**
     * Resolves the screen opened when a config item is clicked.
     * To make a new item navigate to a screen, add an entry here.
     */
    private fun resolveTarget(item: WebViewConfigRow): Any? = when (item.name) {
        // This instance is used only for its class, so the system still creates the activity that
        // actually runs.
        WEBVIEW_LABS_NAME -> WebViewLabActivity()
        else -> null
    }

    /**
     * Sets static descriptions for known items, keyed by WebViewConfigRow.name.
     * To add a new description: add a `when` case keyed by WebViewConfigRow.name.
     */
    private fun applyDescriptions(configList: List<WebViewConfigRow>): List<WebViewConfigRow> {
        // The rows are changed in place and the same list is returned, so rows whose name matches
        // none of the three cases keep the description they arrived with.
        configList.forEach { row ->
            when (row.name) {
                WEBVIEW_LABS_NAME -> row.description = getString(WebViewConfigStrings.webview_lab_description)
                INTERNAL_DEEPLINKS_NAME -> row.description = getString(
                    WebViewConfigStrings.configuration_staging_mode
                )
                ENABLE_DEBUG_VIEW_NAME -> row.description = DESCRIPTION_DEBUG_VIEW

            }
        }
        return configList
    }

    private fun showError() {
        // Safe calls skip any view missing from the layout instead of throwing.
        findViewById<RecyclerView>(ViewIds.webkit_config_list)?.hide()
        findViewById<View>(ViewIds.webkit_config_error_view)?.show()
        findViewById<TextView>(ViewIds.webkit_config_error_text)?.text = getString(StringIds.webkit_config_error_message)
    }

    private fun showLoading() {
        findViewById<RecyclerView>(ViewIds.webkit_config_list)?.show()
        findViewById<View>(ViewIds.webkit_config_error_view)?.hide()
    }

    private fun registerResultListener() {
        // A new subscriber is created on each resume, and the field holds the latest one so
        // onPause unregisters exactly that instance.
        configResultSubscriber = EventSubscriber { bundle ->
            showResultToast(bundle)
        }
        EventBus.register(EVENT_NAME, configResultSubscriber)
    }

    private fun showResultToast(bundle: Bundle) {
        // The publisher must put its text under this exact key for the toast to carry it.
        val message = bundle.getString("Result message")
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The same name is used to register and unregister, and the row names below must equal
         * WebViewConfigRow.name exactly to match in applyDescriptions and resolveTarget.
         */
        private const val EVENT_NAME = "WebView Config event result"
        private const val WEBVIEW_LABS_NAME = "WebView Labs"
        private const val INTERNAL_DEEPLINKS_NAME = "Internal Deeplinks Config Environment"
        private const val ENABLE_DEBUG_VIEW_NAME = "Enable Debug View"
        private const val DESCRIPTION_DEBUG_VIEW =
            "Enables alternative error views for troubleshooting."
    }
}
