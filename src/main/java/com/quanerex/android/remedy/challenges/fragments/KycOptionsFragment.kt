/*
 * Lets the user pick one option from the current challenge and sends it as the status text.
 * onViewCreated reads the challenge from mainViewModel, sets up the header and the optional action
 * button, and builds a RecyclerView whose OptionListAdapter calls back into this fragment. The
 * adapter reports query changes through onQueryChanged, which enables the button, and reports
 * option actions and pop-ups through onActionSelected and onPopUpSelected. Pop-ups open a
 * ConfirmationDialog with this fragment registered as its action listener.
 */
package com.quanerex.android.remedy.challenges.fragments

import app.remedy.adapters.OptionListAdapter
import app.remedy.adapters.OptionSelectionListener
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.PopUp
import com.quanerex.android.remedy.dtos.Value
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import decoration.DividerItemDecoration
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds

/**
 * Shows the challenge's option values as a list; a non-empty selected query becomes
 * mainViewModel.statusText.
 */
class KycOptionsFragment: ChallengeBaseFragment(), OptionSelectionListener, ConfirmationDialog.ActionListener {
    /**
     * Assigned in onViewCreated before the RecyclerView is attached; submitSelection,
     * onActionSelected and the filter path all read it without a check.
     */
    private lateinit var optionAdapter: OptionListAdapter

    // ---------------------------------------------------------------------------------------------
    // View models
    // ---------------------------------------------------------------------------------------------
    private var viewModel: ActionViewModel? = null

    // ---------------------------------------------------------------------------------------------
    // Companion
    // ---------------------------------------------------------------------------------------------
    companion object {
        fun create(): KycOptionsFragment {
            return KycOptionsFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1) Recuperar la respuesta del desafío
        val challengeResp = mainViewModel.challengeResponse.value
        // Null when the challenge has no option block; in that case the adapter receives null
        // options.
        val option = challengeResp?.challenge?.option

        // 2) ViewModel de acciones
        viewModel = ViewModelProvider(requireActivity()).get(ActionViewModel::class.java)

        // 3) Configurar encabezado llamando al padre
        setupHeader()
        val challengeResponse = mainViewModel.challengeResponse.value
        val action =  challengeResponse?.challenge?.action
        // The button becomes visible only when the challenge carries an action. It starts
        // disabled, and onQueryChanged enables it once the adapter reports a non-empty query.
        if (action != null) {
            with(requireView()) {
                findViewById<AndesButton>(ResourceIds.button_kyc)!!.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { submitSelection() }
                    text = action.label
                    isEnabled = false
                }
            }
        }

        // 4) Inicializar el adapter, pasándole "this" como listener
        optionAdapter = OptionListAdapter(this)

        // 5) Llenar el adapter con las opciones del modelo
        optionAdapter.setOptions(option?.values as MutableList<Value>?)

        // 6) Configurar el RecyclerView con divisores y layout
        with(requireView()) {
            // A fixed size lets the RecyclerView skip re-measuring itself when adapter contents
            // change.
            findViewById<RecyclerView>(ResourceIds.recycler_view)!!.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context))
                adapter = optionAdapter
            }
        }
    }

    /**
     * Sends the adapter's current query as the status text; an empty query is ignored, so a click
     * with nothing selected does nothing.
     */
    private fun submitSelection() {
        if (optionAdapter.getQuery().isNotEmpty()) {
            mainViewModel.setStatusText(optionAdapter.getQuery())
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ACTION LISTENERS
    // ---------------------------------------------------------------------------------------------
    override fun onActionSelected(action: Action?) {
        // A null action is ignored. Otherwise the list is redrawn first. A type equal to post in
        // any letter case then submits the current query locally, and every other type goes to the
        // ActionViewModel.
        if (action != null) {
            optionAdapter.notifyDataSetChanged()
            if ("post".equals(action.type, ignoreCase = true)) {
                submitSelection()
            } else {
            // viewModel is obtained from the activity's ViewModelProvider, so the post goes to the
            // instance shared by that activity; if viewModel is still null, the safe call skips
            // the post.
            viewModel?.postAction(action)
            }
        }
    }

    override fun onPopUpSelected(popUp: PopUp?) {
        if (popUp != null) {
            // The dialog receives the pop-up as its popup argument and is shown on the activity's
            // fragment manager under the tag dialog_form.
            val dialog: ConfirmationDialog = ConfirmationDialog.create().apply {
                setActionListener(this@KycOptionsFragment)
                arguments = Bundle().apply {
                    putParcelable("popup", popUp)
                }
            }
            dialog.show(requireActivity().supportFragmentManager, "dialog_form")
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds2.remedy_fragment_kyc_options
    }

    /**
     * The enabled state is toggled whether or not the button was made visible; the !! means
     * button_kyc must exist in this layout.
     */
    override fun onQueryChanged(value: String) {
        with(requireView()) {
            findViewById<AndesButton>(ResourceIds.button_kyc)!!.apply {
                isEnabled = value.isNotEmpty()
            }
        }
    }

    /**
     * Returns true, as KycOptionsListFragment does; OptionRankedFragment returns false.
     */
    override fun shouldSkipContent(): Boolean {
        return true
    }
}
