/*
 * Shows the challenge's option list with an optional search box and submits the chosen query as
 * the status text. onViewCreated reads challenge.list from mainViewModel. When the list is
 * missing, it only logs an error through RemedyTracker and still builds the submit button.
 * Otherwise it shows the search view and the empty-state content if a searchBox is given, then
 * builds the adapter. Typed text goes from the SearchView to the adapter's filter, and the adapter
 * reports back through onQueryChanged, which enables the button, and onEmptyStateChanged, which
 * swaps the list for the empty-state group.
 */
package com.quanerex.android.remedy.challenges.fragments

import app.remedy.adapters.OptionListAdapter
import app.remedy.adapters.OptionSelectionListener
import app.analytics.RemedyTracker
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.EmptyState
import com.quanerex.android.remedy.dtos.PopUp
import com.quanerex.android.remedy.dtos.SearchBox
import com.quanerex.android.remedy.dtos.Value
import decoration.DividerItemDecoration
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import app.remedy.utils.ImageLoaderUtils

class KycOptionsListFragment: ChallengeBaseFragment(), OptionSelectionListener, SearchView.OnQueryTextListener, OptionListAdapter.QueryListener {
    /**
     * Assigned only in setupOptionsList, so it stays uninitialized when the challenge has no list;
     * submitSelection and onQueryTextChange read it without a check.
     */
    private lateinit var optionAdapter: OptionListAdapter

    // ---------------------------------------------------------------------------------------------
    // Companion
    // ---------------------------------------------------------------------------------------------
    companion object {
        fun create(): KycOptionsListFragment {
            return KycOptionsListFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1) Configurar encabezado de la pantalla
        setupHeader()

        // 4) Configurar el SearchView y su empty state
        val challengeResp = mainViewModel.challengeResponse.value
        val option = challengeResp?.challenge?.list
        // A null list skips both the search view setup and the adapter setup, leaving the recycler
        // and the search view as the layout defines them.
        if (option == null) {
            RemedyTracker.getInstance().trackErrorMessage(requireContext(), "Empty Options List")
        } else {
            val searchMapper: SearchBox? = option.searchBox
            searchMapper?.also { model ->
                requireView().findViewById<SearchView>(ResourceIds.searchView)!!.apply {
                    visibility = View.VISIBLE
                    queryHint = model.inputSearch?.placeholder
                    setOnQueryTextListener(this@KycOptionsListFragment)
                }
                // Only the empty-state text and icon are filled in here; whether they are visible
                // is decided later by onEmptyStateChanged.
                model.emptyState?.also { showEmptyState(it) }
            }
            // 5) Inicializar el adapter de opciones
            setupOptionsList()
        }

        // 6) Configurar el botón de acción
        setupSubmitButton()
    }

    /**
     * Runs whether or not the options list exists. The button starts disabled, and its hierarchy
     * comes from the action's viewType through ButtonHierarchyMapper; with no action, the label
     * and viewType are passed as null.
     */
    private fun setupSubmitButton() {
        val challengeResponse = mainViewModel.challengeResponse.value
        val mainActionModel =  challengeResponse?.challenge?.action

        // 3) Configurar el botón de acción (enviar info)
        with(requireView()) {
            findViewById<AndesButton>(ResourceIds.submit_btn_list)!!.apply {
                setOnClickListener { submitSelection() }
                setHierarchy(ButtonHierarchyMapper.toHierarchy(mainActionModel?.viewType))
                text = mainActionModel?.label
                isEnabled = false
            }
        }
    }

    /**
     * Same rule as in KycOptionsFragment: an empty query sends nothing.
     */
    private fun submitSelection() {
        if (optionAdapter.getQuery().isNotEmpty()) {
            mainViewModel.setStatusText(optionAdapter.getQuery())
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Empty State
    // ---------------------------------------------------------------------------------------------
    private fun showEmptyState(emptyState: EmptyState?) {
        // A null empty state leaves the text and the icon untouched.
        emptyState?.also { emptyStateModel ->
            with(requireView()) {
                findViewById<TextView>(ResourceIds.text_view_empty)!!
                    .text = emptyStateModel.message
                ImageLoaderUtils.loadImage(requireContext(), emptyStateModel.icon, findViewById<ImageView>(ResourceIds.empty_state_icon)!!)
            }
        }
    }

    /**
     * The adapter gets this fragment twice, as OptionSelectionListener and as QueryListener for
     * empty-state changes. options comes from the same list that onViewCreated has already checked
     * for null.
     */
    private fun setupOptionsList() {
        val challengeResponse = mainViewModel.challengeResponse.value
        val options: List<Value>? = challengeResponse?.challenge?.list?.values

        // 4) Inicializar el adapter y vincular
        optionAdapter = OptionListAdapter(
            this,
            this // listener para onEmptyStateChanged
        )

        // 5) Llenar el adapter con las opciones
        optionAdapter.setOptions(options as MutableList<Value>?)

        // 6) Configurar RecyclerView
        with (requireView()) {
            findViewById<RecyclerView>(ResourceIds.recycler_view_list)!!.apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context))
                // With the item animator cleared, rows that change during filtering are redrawn
                // without change animations.
                itemAnimator = null
                adapter = optionAdapter
            }
        }
    }

    /**
     * After each call, exactly one of the recycler and the empty-state group is visible.
     */
    override fun onEmptyStateChanged(isEmpty: Boolean) {
        with (requireView()) {
            if (isEmpty) {
                findViewById<RecyclerView>(ResourceIds.recycler_view_list)!!.visibility = View.GONE
                findViewById<Group>(ResourceIds.empty)!!.visibility = View.VISIBLE
            } else {
                findViewById<Group>(ResourceIds.empty)!!.visibility = View.GONE
                findViewById<RecyclerView>(ResourceIds.recycler_view_list)!!.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds2.remedy_fragment_kyc_options_list
    }

    /**
     * Enables submit only while the adapter reports a non-empty query, matching the check in
     * submitSelection.
     */
    override fun onQueryChanged(value: String) {
        with (requireView()) {
            findViewById<AndesButton>(ResourceIds.submit_btn_list)!!.isEnabled = value.isNotEmpty()
        }
    }

    override fun shouldSkipContent(): Boolean {
        return true
    }

    /**
     * Returning false lets the SearchView perform its default submit action; filtering already
     * happens on every change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Every text change, including clearing the field or a null value, is passed to the adapter's
     * filter; returning false keeps the SearchView's default handling.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        optionAdapter.getFilter().filter(newText)
        return false
    }

    /**
     * Unlike KycOptionsFragment, no dialog is opened here; selecting a pop-up only removes focus
     * from the search field.
     */
    override fun onPopUpSelected(popUp: PopUp?) {
        requireView().findViewById<SearchView>(ResourceIds.searchView)!!.apply {
            clearFocus()
        }
    }
}
