/*
 * Creates or edits a single URL proxy action. A fragment that implements UrlProxyInterceptor is
 * placed in the container, either from the type the user picks in the dropdown or from an existing
 * action passed in the intent. The confirm button stays hidden until such a fragment is current.
 * On confirm, the fragment's intercept result is sent back to the caller with the position and the
 * create flag, and the activity finishes.
 */
package com.quanerex.android.developer_mode.ui.activities.urlproxy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import app.developermode.hide
import app.developermode.makeInvisible
import app.developermode.show
import app.devmode.urlproxy.UrlProxyInterceptor
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.dropdown.AndesDropDownForm
import com.quanerex.android.andesui.dropdown.type.AndesDropdownMenuType
import com.quanerex.android.andesui.textfield.AndesTextfield
import com.quanerex.android.developer_mode.data.model.urlproxy.Action
import com.quanerex.android.developer_mode.data.model.urlproxy.ActionType
import com.quanerex.android.developer_mode.ui.util.DeveloperModeActivity
import devmode.urlproxy.ActionFragmentFactory
import devmode.urlproxy.DropdownOptionsProvider
import res2.LayoutIds
import res2.StringIds
import res2.ViewIds

class AddActionActivity :
    DeveloperModeActivity(),
    com.quanerex.android.andesui.dropdown.utils.AndesDropDownDelegate {

    private val fragmentFactory = ActionFragmentFactory()

    private var action: Action? = null

    /**
     * Stays true unless the caller passes "create-action" as false, which is the only case in
     * which the action and position extras are read.
     */
    private var createAction = true

    /**
     * Null when the intent has no extras; otherwise getInt yields 0 if the key is absent.
     */
    private var position: Int? = null

    private var dropDownForm: AndesDropDownForm? = null

    private var valueTextField: AndesTextfield? = null

    private var confirmButton: AndesButton? = null

    private lateinit var actionTypeDropDownItems: List<com.quanerex.android.andesui.dropdown.AndesDropDownItem>

    private var currentFragment: UrlProxyInterceptor? = null

    private fun setupDropDown() {
        dropDownForm?.setLabel(getString(StringIds.actionTypeLabel))
        dropDownForm?.setPlaceholder(getString(StringIds.actionTypePlaceholder))
        dropDownForm?.setMenuType(AndesDropdownMenuType.BOTTOMSHEET)
        dropDownForm?.setDelegate(this)
        populateDropDownItems()
    }

    private fun setupButton() {
        confirmButton = findViewById(ViewIds.addActionButton)
        confirmButton?.hide()
        confirmButton?.setOnClickListener(::onConfirmClicked)
        (supportFragmentManager.findFragmentById(ViewIds.actionFragmentContainer) as? UrlProxyInterceptor)?.let {
            currentFragment = it
            confirmButton?.show()
        }
    }

    private fun initViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(StringIds.addActionTitle)
        dropDownForm = findViewById(ViewIds.actionTypeDropDown)
        valueTextField = findViewById(ViewIds.actionTypeTextField)
        setupButton()
        setupDropDown()
    }

    private fun loadActionFragment(action: Action) {
        fragmentFactory.createFragmentForType(action.type)?.let { fragment ->
            replaceFragmentWithAction(fragment, action)
        }
    }

    private fun readIntentExtras() {
        action = intent.extras?.getParcelable("action")
        position = intent.extras?.getInt("position")
        action?.let {
            loadActionFragment(it)
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        confirmButton?.show()
        // Fragments from the factory must implement UrlProxyInterceptor, otherwise this cast
        // throws ClassCastException.
        currentFragment = fragment as UrlProxyInterceptor
        supportFragmentManager.beginTransaction().apply {
            replace(ViewIds.actionFragmentContainer, fragment)
            commit()
        }
    }

    private fun replaceFragmentWithAction(fragment: Fragment, action: Action) {
        confirmButton?.show()
        currentFragment = fragment as UrlProxyInterceptor
        updateFieldLabel(action.type)
        val bundle = Bundle()
        // The fragment reads the action being edited under "actionData" to prefill its fields.
        bundle.putParcelable("actionData", action)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().apply {
            replace(ViewIds.actionFragmentContainer, fragment)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityAddAction)
        // Missing extras or a missing key both fall back to create mode.
        createAction = intent?.extras?.getBoolean("create-action") ?: true
        initViews()
        // Runs after initViews because loading the fragment calls updateFieldLabel, which needs
        // the text field and dropdown to be found first.
        if (!createAction) {
            readIntentExtras()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like back; every item is reported as handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return true
    }

    override fun onItemSelected(andesDropDown: com.quanerex.android.andesui.list.utils.AndesListDelegate, index: Int) {
        // The index is the dropdown position, which the factory maps to a fragment; a null
        // fragment leaves the current one in place.
        fragmentFactory.createFragmentForOption(index)?.let {
            replaceFragment(it)
        }
    }

    private fun submitAction() {
        // In create mode action is null, so the fragment builds a new one; a null result returns
        // nothing and keeps the screen open.
        val result = currentFragment?.intercept(action)
        result?.let {
            val intent = Intent()
            intent.putExtra("actionResult", result)
            intent.putExtra("position", position)
            intent.putExtra("create-action", createAction)
            // The caller recognises a submitted action by result code 1.
            setResult(1, intent)
            finish()
        }
    }

    private fun updateFieldLabel(type: ActionType) {
        // The when covers every ActionType, so adding a new type fails to compile until a label
        // branch is added here.
        valueTextField?.text = when (type) {
            ActionType.ADD_HEADER -> getString(StringIds.addHeaderLabel)
            ActionType.ADD_QUERY -> getString(StringIds.addQueryLabel)
            ActionType.SET_HEADER -> getString(StringIds.setHeaderLabel)
            ActionType.DELETE_HEADER -> getString(StringIds.deleteHeaderLabel)
            ActionType.SET_HOST -> getString(StringIds.setHostLabel)
            ActionType.SET_QUERY -> getString(StringIds.setQueryLabel)
            ActionType.DELETE_QUERY -> getString(StringIds.deleteQueryLabel)
            ActionType.SET_PATH -> getString(StringIds.setPathLabel)
            ActionType.SET_BODY -> getString(StringIds.setBodyLabel)
        }
        valueTextField?.show()
        // In edit mode the type is fixed, so the label takes the place of the dropdown.
        dropDownForm?.makeInvisible()
    }

    private fun onConfirmClicked(v: View?) {
        submitAction()
    }

    private fun populateDropDownItems() {
        // Assigning the lateinit list here means reading it before setupDropDown runs would throw.
        actionTypeDropDownItems = DropdownOptionsProvider(this).createActionOptions()
        dropDownForm?.setItems(actionTypeDropDownItems)
    }

    companion object
}
