/*
 * Shows the developer mode screen: a header switch bound to the row named "Developer Mode", a list
 * of the other rows, and a dismissable contribution message. onCreate builds the view model, sets
 * up the list (which also applies any deep link), wires the header switch and registers observers,
 * and only then asks the view model to load rows, refresh status and fetch the header row. Results
 * come back through observers as Result2 values, which show the list, the empty view or an error
 * snackbar. developerModeRow is shared between the row observer, which assigns it, and the switch
 * listener, which reads it.
 */
package com.quanerex.android.developer_mode.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.developermode.DeveloperModeRowNavigator
import app.developermode.SnackbarHelper
import app.developermode.hide
import app.developermode.show
import app.developermode.viewmodel.DeveloperModeViewModel
import app.mode.DisplayMode
import com.quanerex.android.andesui.message.AndesMessage
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import core.result2.Result2
import di.DeveloperModeFactory
import devmode.ui.DeveloperModeRowAdapter
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class HomeDeveloperModeActivity : DeveloperModeActivity() {

    private lateinit var viewModel: DeveloperModeViewModel
    private lateinit var adapter: DeveloperModeRowAdapter
    private lateinit var developerModeRowTitle: TextView
    private lateinit var developerModeRowSwitch: SwitchCompat
    private lateinit var contributionMessage: AndesMessage
    private lateinit var list: RecyclerView
    /**
     * Assigned only by a successful result in observeRowState, so it may still be uninitialised
     * when the switch is clicked.
     */
    private lateinit var developerModeRow: DeveloperModeRow

    /**
     * Compared against the last path segment of the launching intent's data in handleDeepLink.
     */
    private val enabledSegment = "enabled"
    private val disabledSegment = "disabled"

    private fun updateRowTitle(enabled: Boolean) {
        developerModeRowTitle.text = if (enabled) getString(StringIds.developer_mode_enabled) else getString(StringIds.developer_mode_disabled)
    }

    /**
     * Runs after super on every back press, including toolbar up presses that
     * onOptionsItemSelected routes here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.setEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_home_developer_mode)

        // Ignores the requested class and always builds a DeveloperModeViewModel backed by a
        // repository from DeveloperModeFactory; the unchecked cast holds only when that class is
        // requested.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return DeveloperModeViewModel(
                    DeveloperModeFactory(this@HomeDeveloperModeActivity).createDeveloperModeRepository()
                ) as T
            }
        }

        // ViewModelProvider retains the instance across configuration changes, so the factory runs
        // only when no stored instance exists.
        viewModel = ViewModelProvider(this, factory).get(DeveloperModeViewModel::class.java)

        // Views are looked up before the observers are registered, because the observers write to
        // the lateinit switch, title and list fields.
        setupFeaturesList()
        initRowSwitch()
        observeViewModel()
        viewModel.loadRows()
        viewModel.refreshStatus()
        viewModel.fetchRow()
    }

    /**
     * super is not called, hence the suppression; every item is reported as handled, and only home
     * triggers back navigation.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return true
    }

    /**
     * The resolveActivity check makes this a no-op when no installed app handles mailto links.
     */
    private fun sendFeedbackEmail() {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
            .apply {
                data = Uri.parse("mailto:feedback@team.example")
            }

        if (emailIntent.resolveActivity(packageManager) != null) {
            startActivity(emailIntent)
        }
    }

    private fun showContributionMessage() {
        setupContributionMessage()
    }

    /**
     * Dismissing resets the view model before hiding the message; the primary action opens the
     * feedback mail.
     */
    private fun setupContributionMessage() {
        contributionMessage = requireViewById(ViewIds.developer_mode_contribution_message)
        contributionMessage.title = getString(StringIds.welcome_title)
        contributionMessage.body = getString(StringIds.welcome_body)
        contributionMessage.isDismissable = true
        contributionMessage.setupDismissableCallback {
            viewModel.reset()
            contributionMessage.hide()
        }

        val mailLabel = getString(StringIds.welcome_primary_action_text)

        contributionMessage.setupPrimaryAction(mailLabel) { sendFeedbackEmail() }

        contributionMessage.show()
    }

    private fun initRowSwitch() {
        // The title starts from the switch's own checked state until a row result arrives.
        developerModeRowTitle = requireViewById(ViewIds.developer_mode_row_title)

        developerModeRowSwitch = requireViewById(ViewIds.developer_mode_row_switch)
        updateRowTitle(developerModeRowSwitch.isChecked)
        developerModeRowSwitch.setOnClickListener {
            // Clicks before the first successful row result change nothing but the switch's own
            // visual state; the title is not updated.
            if (!::developerModeRow.isInitialized) return@setOnClickListener
            // Copies the new checked state into the shared row before handing it to removeRow.
            developerModeRow.status = developerModeRowSwitch.isChecked
            updateRowTitle(developerModeRow.status)
            viewModel.removeRow(developerModeRow)
        }
    }

    /**
     * Success stores the row and syncs the switch and title, Failure shows an error snackbar, and
     * any other result shows the empty view.
     */
    private fun observeRowState() {
        viewModel.getRowResult().observe(this) { result ->
            if (result is Result2.Success) {
                developerModeRow = result.data
                developerModeRowSwitch.isChecked = result.data.status
                updateRowTitle(result.data.status)
            } else if (result is Result2.Failure) {
                showErrorSnackbar()
            } else {
                showEmptyFeatures()
            }
        }
    }

    /**
     * Only LoadingMode shows the message; other statuses leave it as it is.
     */
    private fun observeContributionState() {
        viewModel.getStatus().observe(this) { status ->

            if (status is DisplayMode.LoadingMode) {
                showContributionMessage()
            }
        }
    }

    /**
     * Every Success builds a new adapter over a filtered copy of the rows, replacing the previous
     * one.
     */
    private fun initFeaturesListener() {
        viewModel.getRows().observe(this) { result ->
            if (result is Result2.Success) {
                showFeaturesList()
                // We don't need the developer mode switch on the list since it's on the view header
                val filteredList: ArrayList<DeveloperModeRow> = ArrayList()
                // Exact, case-sensitive match on the same literal handleDeepLink writes, so the
                // header row never appears twice.
                val developerModeRowName = "Developer Mode"
                result.data.forEach { row ->
                    if (row.name != developerModeRowName) {
                        filteredList.add(row)
                    }
                }

                // Row taps go to DeveloperModeRowNavigator; toggles set the row's status in place
                // and then pass it to removeRow.
                adapter = DeveloperModeRowAdapter(
                    data = filteredList,
                    rowListener = { row ->
                        DeveloperModeRowNavigator.openRow(
                            this,
                            row
                        )
                    },
                    switchListener = { row, isOn ->
                        row.status = isOn
                        viewModel.removeRow(row)
                    }
                )
                list.adapter = adapter
            } else if (result is Result2.Failure) {
                showEmptyFeatures()
            } else {
                showEmptyFeatures()
            }
        }
    }

    private fun observeViewModel() {
        initFeaturesListener()
        observeRowState()
        observeContributionState()
    }

    /**
     * Without intent data nothing happens. A last segment of "enabled" saves the row with status
     * true; "disabled", any other segment or a null segment updates it with status false. For
     * example, a URI ending in /enabled calls saveRow, while one ending in /foo calls
     * updateRow(false). fetchRow follows in each case.
     */
    private fun handleDeepLink() {
        intent.data?.let {
            val value = it.lastPathSegment
            if (value == enabledSegment) {
                viewModel.saveRow(
                    DeveloperModeRow(
                        name = "Developer Mode",
                        status = true
                    )
                )
            } else if (value == disabledSegment) {
                viewModel.updateRow(
                    DeveloperModeRow(
                        name = "Developer Mode",
                        status = false
                    )
                )
            } else {
                viewModel.updateRow(
                    DeveloperModeRow(
                        name = "Developer Mode",
                        status = false
                    )
                )
            }

            viewModel.fetchRow()
        }
    }

    private fun setupFeaturesList() {
        supportActionBar?.let {
            it.title = getString(StringIds.developer_mode_title)
            it.setDisplayHomeAsUpEnabled(true)
        }

        list = requireViewById(ViewIds.developer_mode_features_list)
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.addItemDecoration(
            DividerItemDecoration(this, RecyclerView.VERTICAL)
        )
        // Runs before observeViewModel, so results from these calls reach observers only if the
        // view model keeps them until observation starts.
        handleDeepLink()
    }

    private fun showEmptyFeatures() {
        // Safe calls make this a silent no-op when a view is missing from the layout.
        findViewById<RecyclerView>(ViewIds.developer_mode_features_list)?.hide()
        findViewById<View>(ViewIds.developer_mode_empty_view)?.show()
    }

    private fun showFeaturesList() {
        findViewById<RecyclerView>(ViewIds.developer_mode_features_list)?.show()
        findViewById<View>(ViewIds.developer_mode_empty_view)?.hide()
    }

    private fun showErrorSnackbar() {
        // The snackbar is anchored to the window's content root view.
        SnackbarHelper.show(
            this,
            this.window.decorView.requireViewById<View>(android.R.id.content),
            AndesSnackbarType.ERROR,
            getString(StringIds.no_developer_mode_error),
            AndesSnackbarDuration.NORMAL
        )
    }
}
