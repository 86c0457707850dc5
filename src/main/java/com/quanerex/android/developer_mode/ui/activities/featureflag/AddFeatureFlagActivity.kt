/*
 * Lets a developer set one feature flag's name and on/off status and send it to
 * FeatureFlagSettingsViewModel as an override. On every resume the view model is asked to load
 * flags. A successful result fills the name field and the switch and is cached in featureFlag,
 * while a failure shows a snackbar unless no flag has been picked yet. The name field's action
 * opens SearchFeatureFlagActivity to pick a flag. The action button checks the name, saves the
 * override, resets flags and closes the screen.
 */
package com.quanerex.android.developer_mode.ui.activities.featureflag

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import app.developermode.SnackbarHelper
import app.featureflags.FeatureFlag
import core.result2.ErrorKind
import core.result2.Result2
import di.KeepniteConfigFactory
import featureflags.viewmodel.FeatureFlagSettingsViewModel
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class AddFeatureFlagActivity : DeveloperModeActivity() {

    private lateinit var viewModel: FeatureFlagSettingsViewModel
    /**
     * Last flag delivered by the view model; while it is non-null, its name is used instead of
     * whatever is typed in the name field when saving.
     */
    private var featureFlag: FeatureFlag? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.addFeatureFlag)

        // The factory ignores modelClass and always builds this view model over a repository from
        // KeepniteConfigFactory; ViewModelProvider calls it only when no instance is kept for this
        // activity, so it does not run again after a rotation.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FeatureFlagSettingsViewModel(KeepniteConfigFactory(this@AddFeatureFlagActivity).createFeatureFlagRepository()) as T
            }
        })[FeatureFlagSettingsViewModel::class.java]

        // viewModel has to be assigned before this point, because observeViewModel reads the
        // lateinit property straight away.
        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        supportActionBar?.title = getString(StringIds.addFeatureFlagTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        requireViewById<AndesTextfield>(ViewIds.featureFlagName).setAction(
            getString(StringIds.featureFlagSearch),
        ) { startActivity(Intent(this, SearchFeatureFlagActivity::class.java)) }

        findViewById<AndesButton?>(ViewIds.actionButton)?.setOnClickListener { validateInput() }
    }

    private fun observeViewModel() {
        viewModel.getFeatureFlags().observe(this) { result ->
            when (result) {
                is Result2.Success -> {
                    showFeatureFlag(result.data)
                    this@AddFeatureFlagActivity.featureFlag = result.data
                }
                is Result2.Failure -> showError(result)
                else -> {
                    // A result that is neither Success nor Failure is only logged, and the fields
                    // keep their current values.
                    Log.e("Developer Mode", "Progress running")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from SearchFeatureFlagActivity, so an
        // observed Success refreshes both fields and the cached flag.
        viewModel.loadFeatureFlags()
    }

    private fun validateInput() {
        // TextUtils.isEmpty is true for null or zero-length text; in that case the field switches
        // to the error state with a helper message, and nothing is saved.
        if (TextUtils.isEmpty(requireViewById<AndesTextfield>(ViewIds.featureFlagName).text)) {
            requireViewById<AndesTextfield>(ViewIds.featureFlagName).state = AndesTextfieldState.ERROR
            requireViewById<AndesTextfield>(ViewIds.featureFlagName).helper = getString(StringIds.featureFlagNameRequired)
        } else {
            saveFeatureFlag()
        }
    }

    private fun saveFeatureFlag() {
        // Example: if a loaded flag named "a" is cached and the field reads "b", the override is
        // saved under "a" with the switch's current state.
        viewModel.overrideFeatureFlag(FeatureFlag(
            name = featureFlag?.name ?: requireViewById<AndesTextfield>(ViewIds.featureFlagName).text.toString(),
            status = requireViewById<SwitchCompat>(ViewIds.featureFlagSwitch).isChecked,
        ))
        viewModel.resetFeatureFlags()
        // The screen closes right after the two view model calls return.
        finish()
    }

    private fun showFeatureFlag(featureFlag: FeatureFlag) {
        requireViewById<AndesTextfield>(ViewIds.featureFlagName).text = featureFlag.name
        requireViewById<SwitchCompat>(ViewIds.featureFlagSwitch).isChecked = featureFlag.status
    }

    private fun showError(failure: Result2.Failure) {
        // No flag picked yet is not reported to the user
        if (failure.exception !is ErrorKind.NoSearchFlag) {
            SnackbarHelper.show(this, window.decorView.requireViewById(android.R.id.content), AndesSnackbarType.ERROR, getString(StringIds.unknownGetFeatureFlag), AndesSnackbarDuration.NORMAL)
        }
    }

    /**
     * Every menu item is reported as handled, and only Up triggers back navigation; the annotation
     * silences lint about the skipped super call.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return true
    }
}
