/*
 * A LinearLayout that adds the given buttons in list order. HORIZONTAL puts them in one row of
 * equal-weight buttons 8dp apart, VERTICAL stacks them with 8dp below each, and MIXED stacks the
 * first button above a nested row of the rest. An alignment given through the second constructor
 * only sets the group's gravity, after the layout is built.
 */
package com.quanerex.android.andesui.buttongroup

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.buttongroup.align.AndesButtonGroupAlign
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution

/**
 * Lays out a list of buttons, in list order, following its distribution.
 */
class AndesButtonGroup(
    context: Context,
    buttons: List<AndesButton>,
    distribution: AndesButtonGroupDistribution = AndesButtonGroupDistribution.HORIZONTAL
) : LinearLayout(context) {

    /**
     * Counts the list as given, so for MIXED it includes the stacked first button.
     */
    val buttonsAmount: Int = buttons.size

    /**
     * The same group, for callers that name its parts andesButtonList and viewGroupDistribution.
     */
    constructor(
        context: Context,
        andesButtonList: List<AndesButton>,
        viewGroupDistribution: AndesButtonGroupDistribution = AndesButtonGroupDistribution.HORIZONTAL,
        viewGroupAlign: AndesButtonGroupAlign = AndesButtonGroupAlign.LEFT
    ) : this(context, andesButtonList, viewGroupDistribution) {
        gravity = when (viewGroupAlign) {
            AndesButtonGroupAlign.LEFT -> Gravity.START
            AndesButtonGroupAlign.CENTER -> Gravity.CENTER_HORIZONTAL
            AndesButtonGroupAlign.RIGHT -> Gravity.END
        }
    }

    /**
     * Runs for both constructors, before the second one sets the gravity.
     */
    init {
        val gap = (8 * resources.displayMetrics.density).toInt()
        when (distribution) {
            AndesButtonGroupDistribution.HORIZONTAL -> addRow(this, buttons, gap)
            AndesButtonGroupDistribution.VERTICAL -> addColumn(buttons, gap)
            AndesButtonGroupDistribution.MIXED -> {
                // With one button, MIXED adds an empty row below it; with none, it adds only an
                // empty row.
                addColumn(buttons.take(1), gap)
                addView(LinearLayout(context).also { addRow(it, buttons.drop(1), gap) }, columnParams(gap))
            }
        }
    }

    private fun addColumn(buttons: List<AndesButton>, gap: Int) {
        orientation = VERTICAL
        buttons.forEach { addView(it, columnParams(gap)) }
    }

    private fun addRow(row: LinearLayout, buttons: List<AndesButton>, gap: Int) {
        row.orientation = HORIZONTAL
        buttons.forEachIndexed { index, button ->
            row.addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                // Every button but the first gets the gap on its start side, so the row has no gap
                // at its outer edges.
                if (index > 0) marginStart = gap
            })
        }
    }

    private fun columnParams(gap: Int) = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        bottomMargin = gap
    }
}
