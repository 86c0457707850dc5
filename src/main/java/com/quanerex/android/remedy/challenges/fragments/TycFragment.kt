/*
 * Binds a challenge screen from the tyc response held by the shared main view model: icon, title,
 * description, main text, an optional checkbox list and one or two action buttons. onViewCreated
 * reads the response once and hands it to bindResponse. Each button starts enabled only when every
 * checkbox targeting its action id is checked, and onCheckboxChanged re-evaluates a button when a
 * checkbox with its target is toggled. Button clicks go through handleAction, which either updates
 * the main view model or posts an accessory event through the activity-scoped action view model.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customtabs.AccessoryEvent
import app.extensions.setHtmlText
import app.remedy.adapters.CheckboxAdapter
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import app.remedy.utils.ImageLoaderUtils
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Checkbox
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.responses.TycResponse
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.widgets.LinkableLabel

class TycFragment : ChallengeBaseFragment(), CheckboxAdapter.OnCheckboxChangedListener {
    private var tycResponse: TycResponse? = null
    private var viewModel: ActionViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be set before bindResponse runs, because the checkbox checks and handleAction
        // read this field. If it is null, nothing is bound.
        tycResponse = mainViewModel.challengeResponse.value?.challenge?.tycResponse
        // Scoped to the activity, so other fragments in the same activity that get this view model
        // share the posted state.
        viewModel = ViewModelProvider(requireActivity())[ActionViewModel::class.java]

        tycResponse?.also { response ->
            bindResponse(response)
        }
    }

    // False while any checkbox bound to the action is still unchecked
    private fun allCheckboxesChecked(action: Action?): Boolean {
        // True when there are no checkboxes or the action has no id. Only targets that match the
        // action id, ignoring case, can block it.
        return tycResponse?.checkbox?.none {
            action != null && action.id != null && action.id.equals(it.target, true) && !it.isChecked
        } ?: true
    }

    // An action without a bound checkbox counts as enabled
    private fun isCheckboxChecked(id: String?): Boolean {
        // Every checkbox whose target matches the id, ignoring case, must be checked. A null id
        // never matches, so the result is true.
        return tycResponse?.checkbox?.none { it.target?.equals(id, true) == true && !it.isChecked } ?: true
    }

    private fun setupCheckboxes(checkboxes: List<Checkbox>) {
        val checkboxAdapter = CheckboxAdapter(checkboxes, this)
        // The !! throws if the layout lacks this id. bindResponse only calls this for a non-empty
        // list, so the recycler is shown only when there is something to list.
        requireView().findViewById<RecyclerView>(ResourceIds.checkboxRecycler)!!.apply {
            visibility = View.VISIBLE
            adapter = checkboxAdapter
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
        }
    }

    private fun handleAction(action: Action) {
        val type = action.type
        val value = action.value

        // Branch order matters. A post action with a value only sets the status text, even when
        // checkboxes exist. Checkbox states are sent only for a post action without a value. Any
        // other type, or a post action with neither a value nor checkboxes, is posted as an
        // accessory event built from its type and link.
        when {
            value != null && "post".equals(type, true) ->
                mainViewModel.setStatusText(value)

            "post".equals(action.type, true) && !tycResponse?.checkbox.isNullOrEmpty() ->
                mainViewModel.setChallengeBodies(tycResponse?.checkbox?.map {
                    // Each checkbox becomes one body carrying its id and its checked state as the
                    // text true or false. For example, two boxes, one checked, yield one "true"
                    // body and one "false" body.
                    ChallengeBody(
                        it.id,
                        it.isChecked.toString(),
                        ""
                    )
                }
                    ?: emptyList())

            else ->
                viewModel?.postState(AccessoryEvent.Builder(
                    action.type,
                    action.link
                ).build())
        }
    }

    /**
     * A null text leaves the view as the layout set it, hidden or not.
     */
    private fun setHtmlText(htmlText: String?, textView: TextView) {
        htmlText?.let {
            textView.visibility = View.VISIBLE
            textView.setHtmlText(it)
        }
    }

    private fun bindButton(action: Action, button: AndesButton) {
        button.apply {
            text = action.label
            hierarchy = ButtonHierarchyMapper.toHierarchy(action.viewType)
            visibility = View.VISIBLE
            // This is computed once at bind time. Later toggles update it through
            // onCheckboxChanged.
            isEnabled = isCheckboxChecked(action.id)
        }

        button.setOnClickListener {
            handleAction(action)
        }
    }

    private fun bindResponse(response: TycResponse) {
        response.icon?.also {
            requireView().findViewById<ImageView>(ResourceIds.tycMainIcon)!!.visibility = View.VISIBLE
            ImageLoaderUtils.loadImage(requireContext(), it, requireView().findViewById(ResourceIds.tycMainIcon)!!)
        }
        
        setHtmlText(response.title, requireView().findViewById(ResourceIds.tycTitle)!!)

        response.description?.also {
            requireView().findViewById<LinkableLabel>(ResourceIds.tycDescription)!!.apply {
                visibility = View.VISIBLE
                text = it
            }
        }

        response.mainText?.also {
            requireView().findViewById<LinkableLabel>(ResourceIds.mainTextLabel)!!.apply {
                visibility = View.VISIBLE
                text = it
            }
        }

        response.checkbox?.also {
            // An empty list is treated like null, so the recycler is left untouched.
            if (it.isNotEmpty()) setupCheckboxes(it)
        }

        bindButton(response.primaryAction, requireView().findViewById(ResourceIds.tycPrimaryAction)!!)
        // A null secondary action returns early, leaving that button unbound. The primary button
        // is bound first, so it is set up either way.
        bindButton(response.secondaryAction ?: return, requireView().findViewById(ResourceIds.tycSecondaryAction)!!)
    }

    override fun getLayoutResId() = LayoutIds2.fragmentTyc

    override fun shouldSkipContent() = false

    companion object Factory {
        fun createFragment(): Fragment = TycFragment()
    }

    /**
     * Only a button whose action id matches the toggled checkbox's target is re-evaluated, against
     * every checkbox sharing that target.
     */
    override fun onCheckboxChanged(checkbox: Checkbox) {
        // The nullable equals treats two nulls as equal. In that case allCheckboxesChecked gets an
        // action without an id and returns true, enabling the button. The two checks are
        // independent, so actions sharing an id both update.
        if (tycResponse?.primaryAction?.id.equals(checkbox.target, true)) {
            requireView().findViewById<AndesButton>(ResourceIds.tycPrimaryAction)!!.apply {
                isEnabled = allCheckboxesChecked(tycResponse?.primaryAction)
            }
        }

        if (tycResponse?.secondaryAction?.id.equals(checkbox.target, true)) {
            requireView().findViewById<AndesButton>(ResourceIds.tycSecondaryAction)!!.apply {
                isEnabled = allCheckboxesChecked(tycResponse?.secondaryAction)
            }
        }
    }

}
