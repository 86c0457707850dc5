/*
 * Runs one screen in two modes, chosen by the "isImport" extra. In export mode it loads the stored
 * proxy rules through the view model, shows them in the text area and copies them to the clipboard
 * on button press. In import mode it checks that the text is not empty, hands it to the view model
 * to save, and reacts to the view model's status LiveData: it finishes with a toast on success, or
 * shows a snackbar for a format error. onCreate must create the view model before the mode setup
 * runs, because that setup calls the view model and observes its LiveData.
 */
package com.quanerex.android.developer_mode.ui.activities.urlproxy

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.developermode.SnackbarHelper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.andesui.textfield.AndesTextarea
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import com.quanerex.android.developer_mode.ui.viewmodel.urlproxy.ExportProxyRulesViewModel
import core.result2.ErrorKind
import core.result2.Result2
import di.UrlProxyFactory
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class ExportImportProxyRulesActivity : DeveloperModeActivity() {

    private var rulesInput: AndesTextarea? = null
    private var actionButton: AndesButton? = null
    /**
     * Assigned in onCreate before any setup method reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ExportProxyRulesViewModel

    private fun copyRulesToClipboard() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val label = getString(StringIds.export_rules_clipboard_label)
        // A missing view or null text copies an empty string instead of failing.
        val text: String = rulesInput?.text ?: ""
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(this, getString(StringIds.export_rules_copied_message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Null or empty text sets the error state and helper message and returns false; non-empty text
     * returns true but does not clear an error state set earlier.
     */
    private fun validateInput(): Boolean = if (TextUtils.isEmpty(rulesInput?.text)) {
        rulesInput?.state = AndesTextfieldState.ERROR
        rulesInput?.helper = getString(StringIds.import_rules_empty_error)
        false
    } else {
        true
    }

    private fun importRules() {
        if (validateInput()) {
            // validateInput has already rejected null and empty text, so the text passed here is
            // non-empty.
            viewModel.saveUrlProxyRules(rulesInput?.text ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_export_import_proxy_rules)
        // ViewModelProvider reuses an existing instance across configuration changes, so create,
        // and with it a new rule store, runs only when no view model exists yet.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ExportProxyRulesViewModel(UrlProxyFactory(this@ExportImportProxyRulesActivity).createUrlProxyRuleStore()) as T
        }).get(ExportProxyRulesViewModel::class.java)
        setupViews()
        // Runs after setupViews because the mode setup writes into rulesInput and actionButton; if
        // those were still null, the writes would be silently skipped.
        setupFromIntent()
    }

    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    private fun setupViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        rulesInput = findViewById(ViewIds.proxy_rules_text)
        actionButton = findViewById(ViewIds.proxy_rules_action_button)
    }
    private fun setupFromIntent() {
        // Import mode is the default when the intent carries no extras.
        val isImport = intent.extras?.getBoolean("isImport") != false
        // getBoolean returns false for an absent key, so an extras bundle without "isImport" opens
        // export mode; only a null bundle falls to the import default.
        if (isImport) {
            setupImportMode()
            observeImportResult()
        } else {
            setupExportMode()
            observeExportedRules()
        }
    }

    private fun setupExportMode() {
        supportActionBar?.title = getString(StringIds.export_rules_title)
        rulesInput?.placeholder = getString(StringIds.export_rules_placeholder)
        actionButton?.text = getString(StringIds.export_rules_copy_button)
        actionButton?.setOnClickListener { copyRulesToClipboard() }
        // The observer is registered right after this, in setupFromIntent; LiveData delivers the
        // latest value once the activity is started, so an early result is not lost.
        viewModel.getUrlProxyRules()
    }

    private fun setupImportMode() {
        supportActionBar?.title = getString(StringIds.import_rules_title)
        rulesInput?.placeholder = getString(StringIds.import_rules_placeholder)
        rulesInput?.label = getString(StringIds.import_rules_label)
        actionButton?.text = getString(StringIds.import_rules_button)
        actionButton?.setOnClickListener { importRules() }
    }

    private fun observeExportedRules() {
        viewModel.exportedProxyRules.observe(this) { result ->
            if (result is Result2.Success) {
                // Only Success fills the field; any other result leaves it empty with its
                // placeholder. The cast assumes the data is a String.
                rulesInput?.text = result.data as String
            }
        }
    }

    private fun observeImportResult() {
        // Success closes the screen, Failure is passed on, and any other state is ignored.
        viewModel.status.observe(this) { result ->
            when (result) {
                is Result2.Success -> finishWithImportSuccess()
                is Result2.Failure -> showImportError(result as Result2.Failure)
                else -> Unit
            }
        }
    }

    private fun finishWithImportSuccess() {
        Toast.makeText(this, getString(StringIds.import_rules_success_message), Toast.LENGTH_SHORT).show()
        // Returns to the rules list, which reloads its rules in onResume, so the imported rules
        // appear there.
        onBackPressed()
    }

    private fun showImportError(failure: Result2.Failure) {
        // Only InvalidFormat failures get a message; any other failure kind produces no visible
        // feedback.
        if (failure.exception is ErrorKind.InvalidFormat) {
            // Uses the activity's content frame as the snackbar anchor; requireViewById throws if
            // it is missing.
            val rootView = window.decorView.requireViewById<View>(android.R.id.content)
            SnackbarHelper.show(
                this,
                rootView,
                AndesSnackbarType.ERROR,
                getString(StringIds.import_format_failure_message),
                AndesSnackbarDuration.NORMAL
            )
        }
    }

    companion object
}
