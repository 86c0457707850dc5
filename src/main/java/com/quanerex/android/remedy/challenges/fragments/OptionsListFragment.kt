/*
 * Shows the values of the current challenge's list. OptionsAdapter receives the full list, its
 * recommended subset and the challenge action. A tap on any option forwards its value to
 * mainViewModel.selectOption. The challenge response is read once at view creation, so later
 * changes do not refresh the list.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.RemedyTracker
import app.remedy.adapters.OptionsAdapter
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.Value
import decoration.DividerItemDecoration

class OptionsListFragment : ChallengeBaseFragment() {
  private val layoutResource = LayoutIds2.fragment_options_list

  override fun shouldSkipContent(): Boolean = true

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val challengeResponse = mainViewModel.challengeResponse.value
    val option = challengeResponse?.challenge

    setupHeader()

    // A missing list is only reported to the tracker. The screen is still built, with both lists
    // empty.
    if (option?.list == null) {
      RemedyTracker.getInstance().trackErrorMessage(requireContext(), "Empty Options List")
    }

    val challengeResp = mainViewModel.challengeResponse.value
    val values: List<Value> = challengeResp?.challenge?.list?.values ?: emptyList()

    // Recommended values keep their original order and also stay in values, so a recommended item
    // appears in both lists. For example, values A, B (recommended) and C give recommended [B] and
    // all [A, B, C].
    val recommendedValues: MutableList<Value> = arrayListOf()

    for (value in values) {
      if (value.recommended) {
        recommendedValues.add(value)
      }
    }

    val challengeResp2 = mainViewModel.challengeResponse.value
    // action may be null. It is passed to the adapter unchanged either way.
    val action: Action? = challengeResp2?.challenge?.action

    val listener = object : OptionsAdapter.OptionListener {
      override fun onOptionSelected(value: String) {
        mainViewModel.selectOption(value)
      }
    }

    val optionsAdapter = OptionsAdapter(
      recommendedValues,
      values,
      action,
      listener
    )

    requireView().findViewById<RecyclerView>(ResourceIds.options_list_recycler_view)!!.apply {
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(DividerItemDecoration(context))
      adapter = optionsAdapter
    }
  }

  override fun getLayoutResId(): Int {
    return layoutResource
  }

  companion object {
    fun create(): OptionsListFragment {
      return OptionsListFragment()
    }
  }
}
