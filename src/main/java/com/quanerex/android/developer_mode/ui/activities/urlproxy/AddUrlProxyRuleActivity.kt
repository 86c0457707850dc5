/*
 * Lets a developer create or edit a URL proxy rule from a form with a name, host, path and query
 * conditions, plus a list of actions. onCreate builds the view model over a rule store, sets up
 * the views, then observes the action list and the rule; when the launch intent carries a name,
 * that rule is loaded and its values fill the form. Actions are added or edited in
 * AddActionActivity, started with request code 1, and its result returns through onActivityResult
 * into the view model, whose action list then refreshes the adapter. Submitting updates the rule
 * when the intent has any extras and creates one otherwise, then closes the screen.
 */
package com.quanerex.android.developer_mode.ui.activities.urlproxy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import developer.urlproxy.ui.ActionsAdapter
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import com.quanerex.android.developer_mode.ui.viewmodel.urlproxy.UrlProxyRuleEditorViewModel
import app.andes.ModalContent
import di.UrlProxyFactory
import modalbuilder.ModalBuilder
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds
import core.result2.Result2
import app.developermode.SnackbarHelper
import featureflags.ui.SwipeDismissCallback

class AddUrlProxyRuleActivity : DeveloperModeActivity() {

    private lateinit var viewModel: UrlProxyRuleEditorViewModel

    private var nameField: AndesTextfield? = null
    private var hostField: AndesTextfield? = null
    private var pathField: AndesTextfield? = null
    private var queryField: AndesTextfield? = null
    private var actionsList: RecyclerView? = null
    private lateinit var actionsAdapter: ActionsAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1, used by both the add and the edit launches, is handled; any other
        // result is ignored.
        when (requestCode) {
            1 -> handleActionResult(data)
        }
    }

    private fun handleActionResult(data: Intent?) {
        // Without an "actionResult" parcelable the result is dropped, which also covers the case
        // where the action screen returns no data.
        val action = data?.extras?.getParcelable<Action>("actionResult") ?: return
        // A missing flag counts as a create, so the action is appended rather than replacing one.
        val isCreate = data.extras?.getBoolean("create-action", true) ?: true
        if (isCreate) {
            viewModel.addAction(action)
        } else {
            // The early return only fires when extras are null; a missing "position" key still
            // reaches updateAction as NO_POSITION (-1).
            val position = data.extras?.getInt("position", NO_POSITION) ?: return
            viewModel.updateAction(action, position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.addUrlProxyRuleLayout)
        // The factory passes the rule store into the view model, and ViewModelProvider hands back
        // the existing instance while the activity is recreated, so create runs only when none
        // exists yet.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                UrlProxyRuleEditorViewModel(UrlProxyFactory(this@AddUrlProxyRuleActivity).createUrlProxyRuleStore()) as T
        }).get(UrlProxyRuleEditorViewModel::class.java)
        // initViews must run first because observeActions reads actionsAdapter, which is lateinit
        // and assigned there.
        initViews()
        observeActions()
        observeRule()
    }

    private fun initViews() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(StringIds.add_url_proxy_rule_title))
        }
        hostField = findViewById(ViewIds.host_field)
        pathField = findViewById(ViewIds.path_field)
        queryField = findViewById(ViewIds.query_field)
        nameField = findViewById(ViewIds.name_field)

        findViewById<AndesButton>(ViewIds.updateUrlProxyRuleButton)?.setOnClickListener { validateForm() }
        findViewById<AndesButton>(ViewIds.add_action)?.setOnClickListener { openAddAction() }
        findViewById<AndesButton>(ViewIds.summary)?.setOnClickListener { showSummaryModal() }

        actionsList = findViewById(ViewIds.actionsList)
        actionsList?.layoutManager = LinearLayoutManager(this)
        val dividerItemDeco = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        actionsList?.addItemDecoration(dividerItemDeco)
        
        // Swipe deletes and taps only report a position; the list redraws once the view model's
        // observableActions emits the changed list.
        actionsAdapter = ActionsAdapter(
            deleteListener = { position -> viewModel.removeAction(position) },
            updateAction = { position -> openEditAction(position) }
        )
        actionsList?.adapter = actionsAdapter

        ItemTouchHelper(SwipeDismissCallback(actionsAdapter)).attachToRecyclerView(actionsList)
    }

    private fun observeActions() {
        viewModel.observableActions.observe(this, Observer { actions ->
            actionsAdapter.setActions(actions)
        })
    }

    private fun observeRule() {
        // A rule is loaded only when the intent carries a name, so a screen opened for a new rule
        // starts with an empty form.
        intent.extras?.getString(EXTRA_NAME)?.let { viewModel.loadRule(it) }
        viewModel.observableRule.observe(this, Observer { result ->
            when (result) {
                is Result2.Success -> {
                    nameField?.text = result.data.name
                    hostField?.text = result.data.conditionHost
                    pathField?.text = result.data.conditionPath
                    queryField?.text = result.data.conditionQuery
                    // Handing the loaded actions to the view model sends them through
                    // observableActions and fills the list.
                    viewModel.setActions(result.data.actions)
                }
                is Result2.Failure -> showRuleNotFoundError()
                else -> showRuleNotFoundError()
            }
        })
    }

    private fun openAddAction() {
        Intent(this, AddActionActivity::class.java).apply {
            putExtra("create-action", true)
            startActivityForResult(this, 1)
        }
    }

    private fun openEditAction(position: Int) {
        Intent(this, AddActionActivity::class.java).apply {
            // The position indexes currentActions as it is at tap time and is sent back so the
            // result can replace that same entry.
            putExtra("action", viewModel.currentActions[position])
            putExtra("position", position)
            putExtra("create-action", false)
            startActivityForResult(this, 1)
        }
    }

    /**
     * Only the name is required; host, path and query may be left empty.
     */
    private fun validateForm() {
        if (TextUtils.isEmpty(nameField?.text)) {
            nameField?.state = AndesTextfieldState.ERROR
            nameField?.helper = getString(StringIds.add_url_proxy_field_error_required)
        } else {
            submitRule()
        }
    }

    private fun submitRule() {
        // The branch depends on whether the intent has any extras, not on the name extra; an
        // intent with extras but no name updates with "" as the original name and enable set to
        // false.
        intent.extras?.let {
            viewModel.updateRule(
                hostField?.text.orEmpty(),
                pathField?.text.orEmpty(),
                queryField?.text.orEmpty(),
                nameField?.text.orEmpty(),
                intent.getStringExtra(EXTRA_NAME) ?: "",
                intent.getBooleanExtra(EXTRA_ENABLE, false)
            )
            // The screen closes right after the update call, in both branches, without waiting for
            // a result.
            finish()
        } ?: run {
            viewModel.createRule(
                hostField?.text.orEmpty(),
                pathField?.text.orEmpty(),
                queryField?.text.orEmpty(),
                nameField?.text.orEmpty()
            )
            finish()
        }
    }

    // Builds the summary from the first action of each type, falling back to the form fields.
    private fun showSummaryModal() {
        // The summary only works when editing a named rule; for a new rule the button does
        // nothing.
        val name = intent.extras?.getString(EXTRA_NAME) ?: return
        // The rule is reloaded, then currentActions is read straight away.
        viewModel.loadRule(name)
        val actions = viewModel.currentActions
        // Only the first action of each type counts. For example, a SET_HOST action "a.com", a
        // SET_PATH action "/x" and a query field of "q=1" give "" + "a.com" + "/x" + "" + "q=1" =
        // "a.com/xq=1", because the parts are joined without separators.
        val header = actions.filter { it.type == ActionType.SET_HEADER }
            .let { if (it.isNotEmpty()) it.first().setHeaderReplaceName else "" }
        val host = actions.filter { it.type == ActionType.SET_HOST }
            .let { if (it.isNotEmpty()) it.first().setHostReplaceHost else hostField?.text }
        val path = actions.filter { it.type == ActionType.SET_PATH }
            .let { if (it.isNotEmpty()) it.first().setPathReplacePath else pathField?.text }
        val body = actions.filter { it.type == ActionType.SET_BODY }
            .let { if (it.isNotEmpty()) it.first().setBodyReplaceBody else "" }
        val query = actions.filter { it.type == ActionType.SET_QUERY }
            .let { if (it.isNotEmpty()) it.first().setQueryReplaceName else queryField?.text }

        ModalBuilder.withData(
            ModalContent(
                getString(StringIds.add_url_proxy_summary),
                header + host + path + body + query
            )
        ).build().show(this)
    }

    private fun showRuleNotFoundError() {
        // The snackbar is anchored to the activity's content view.
        val view: View = window.decorView.requireViewById(android.R.id.content)
        val type = AndesSnackbarType.ERROR
        val text = getString(StringIds.url_proxy_data_not_found)
        SnackbarHelper.show(this, view, type, text, AndesSnackbarDuration.NORMAL)
    }

    /**
     * Home acts as back, and every item returns true, so any other menu item is consumed with no
     * action.
     */
    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    companion object {
        /**
         * These keys must match the extras set by whichever screen launches this one.
         */
        private const val EXTRA_NAME = "name"
        private const val EXTRA_ENABLE = "isEnable"
        private const val NO_POSITION = -1
    }
}
