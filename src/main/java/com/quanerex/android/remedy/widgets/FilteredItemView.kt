/*
 * Renders a FilteredItemRow as a vertical list of filtered texts plus up to two action labels, and
 * forwards taps on those labels to a FilteredItemListener. bind builds a fresh adapter and layout
 * manager on each call, fills the first and second action TextViews from the row's action list,
 * and wires their click handlers. Each handler looks its action up in the row again when tapped,
 * and passes inputType through unchanged as the index.
 */
package com.quanerex.android.remedy.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remedy.adapters.FilteredTextAdapter
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.FilteredItemRow

class FilteredItemView : FrameLayout {

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, LayoutIds2.filtered_item_view, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bind(filteredItemRow: FilteredItemRow, listener: FilteredItemListener, inputType: Int) {
        val adapter = FilteredTextAdapter(filteredItemRow.getFilteredTextLists())
        val recycler: RecyclerView = findViewById(ResourceIds.filtered_item_list)!!
        recycler.visibility = View.VISIBLE
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(recycler.context)

        // Only indexes 0 and 1 are used. Extra actions are ignored, and a missing one leaves its
        // TextView's existing text and listener untouched.
        filteredItemRow.getInputAction().let { list ->

            list.getOrNull(0)?.let {
                findViewById<TextView>(ResourceIds.filtered_item_first_action)!!.text = it.label
                // Inside this listener lambda, it is the clicked View, not the Action captured
                // above.
                findViewById<TextView>(ResourceIds.filtered_item_first_action)!!.setOnClickListener {
                    onFirstActionClick(
                        listener, inputType, filteredItemRow, it
                    )
                }
            }

            list.getOrNull(1)?.let {
                findViewById<TextView>(ResourceIds.filtered_item_second_action)!!.text = it.label
                findViewById<TextView>(ResourceIds.filtered_item_second_action)!!.setOnClickListener {
                    onSecondActionClick(
                        listener, inputType, filteredItemRow, it
                    )
                }
            }
        }

    }

    private fun onFirstActionClick(listener: FilteredItemListener, i: Int, filteredItemRow: FilteredItemRow, v: View) {
        // Reads the row's actions at click time rather than reusing the Action seen during bind,
        // so the row must still hold at least one action when tapped.
        listener.onActionSelected(i, filteredItemRow.getInputAction()[0])
    }

    private fun onSecondActionClick(
        listener: FilteredItemListener,
        i: Int,
        filteredItemRow: FilteredItemRow,
        v: View
    ) {
        listener.onActionSelected(i, filteredItemRow.getInputAction()[1])
    }

    interface FilteredItemListener {
        fun onActionSelected(index: Int, action: Action)
    }
}
