/*
 * Shows the values of the current challenge's option in a divided vertical list, and forwards the
 * tapped value to mainViewModel.selectOption. The challenge response is read once when the view is
 * created, so later changes to it do not refresh the list.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remedy.adapters.OptionsAdapter
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.Value
import decoration.DividerItemDecoration

class OptionsFragment: ChallengeBaseFragment() {
  override fun getLayoutResId(): Int = LayoutIds2.fragment_options

  override fun shouldSkipContent(): Boolean = true

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val challengeResponse = mainViewModel.challengeResponse.value
    val option = challengeResponse?.challenge?.option

    setupHeader()

    // A null option or a null values list gives an empty ArrayList. Otherwise values is cast to
    // MutableList before it is handed to OptionsAdapter.
    val items = (option?.values as MutableList<Value>?) ?: arrayListOf()
    val optionsAdapter = OptionsAdapter(items, listener = object : OptionsAdapter.OptionListener {
      override fun onOptionSelected(value: String) {
        mainViewModel.selectOption(value)
      }
    })

    requireView().findViewById<RecyclerView>(ResourceIds.options_recycler_view)!!.apply {
      // Fixed size tells RecyclerView that changes to the adapter's contents do not change the
      // RecyclerView's own dimensions.
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(DividerItemDecoration(context))
      adapter = optionsAdapter
    }
  }

  companion object {
    fun create(): OptionsFragment = OptionsFragment()
  }
}
