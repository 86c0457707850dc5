/*
 * Holds the serializable settings for a row with left, center and right slots: string lists,
 * vertical and default horizontal alignment, optional click events and optional per-slot styles.
 * Each slot's Style applies itself to a LinearLayout whose parent is a ConstraintLayout. It posts
 * work that clones the parent's constraint set, sets the width from a Width name or a percentage,
 * and reconnects sides through Side. It then writes the set back and finally sets the gravity.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import app.form.ComponentStyle
import res.RowResIds
import java.io.Serializable

/**
 * Data class for row component.
 */
@Model
data class RowData(
    val verticalAlignment: RowVerticalAlignment = RowVerticalAlignment.TOP,
    var defaultAlignment: RowHorizontalAlignment = RowHorizontalAlignment.LEFT,
    val styles: Styles? = null,
    var left: List<String> = listOf(),
    var center: List<String> = listOf(),
    var right: List<String> = listOf(),
    var onClick: List<FloxEvent<*>>? = null
) : ComponentStyle<RowData>(), Serializable {

    /**
     * Always has three entries in left, center, right order; an entry is null when styles is null
     * or that slot has no style.
     */
    val allStyles: List<Style?>
        get() = listOf(
            styles?.left,
            styles?.center,
            styles?.right
        )

    /**
     * Gives null for every position when styles is null.
     */
    fun styleFor(position: RowHorizontalAlignment): Style? = when (position) {
        RowHorizontalAlignment.LEFT -> styles?.left
        RowHorizontalAlignment.CENTER -> styles?.center
        RowHorizontalAlignment.RIGHT -> styles?.right
    }

    @Model
    data class Styles(
        val left: Style?,
        val center: Style?,
        val right: Style?
    ) : Serializable

    @Model
    data class Style(
        val width: String?,
        val startToStart: Side?,
        val startToEnd: Side?,
        val endToStart: Side?,
        val endToEnd: Side?,
        val gravity: Gravity?,
        val wrapHeightContent: Boolean?
    ) : Serializable {

        /**
         * Returns the Boolean from View.post, or null when view is null; the block runs later, and
         * the cast requires the parent to be a ConstraintLayout at that time.
         */
        fun apply(view: LinearLayout?): Boolean? = view?.post {
            val parent = view.parent as ConstraintLayout
            val set = ConstraintSet()
            // Cloning keeps the parent's existing constraints, so applyTo changes only what this
            // block sets.
            set.clone(parent)
            // A name such as "wrap_content" matches a Width; a percentage such as "50%" gives null
            // and is skipped here.
            width?.let {
                val layoutWidth = Width.fromName(it)
                layoutWidth?.let { layoutValue ->
                    set.constrainWidth(view.id, layoutValue.layoutValue)
                }
            }
            // A Width name never matches the percentage pattern, so at most one width branch takes
            // effect; "50%" gives MATCH_CONSTRAINT with a percent width of 0.5f.
            val percentage = width?.let { parsePercentage(it) }
            percentage?.let {
                set.constrainWidth(view.id, Width.MATCH_CONSTRAINT.layoutValue)
                set.constrainPercentWidth(view.id, it)
            }
            startToStart?.let {
                it.connect(set, view.id, 6, 6)
            }
            startToEnd?.let {
                it.connect(set, view.id, 6, 7)
            }
            endToStart?.let {
                it.connect(set, view.id, 7, 6)
            }
            endToEnd?.let {
                it.connect(set, view.id, 7, 7)
            }
            // Gravity is set on the view after the constraints are written back, not through the
            // set.
            set.applyTo(parent)
            gravity?.viewValue?.let {
                view.gravity = it
            }
        }

        /**
         * Needs a first digit of 1–9, an optional decimal part and a trailing "%": "12.5%" becomes
         * 12.5f / 100 = 0.125f, and "150%" gives 1.5f. "0%", "05%" and "50" give null.
         */
        private fun parsePercentage(width: String) =
            width
                .takeIf { Regex(PERCENTAGE_REGEX).matches(width) }
                ?.dropLast(1)
                ?.toFloat()
                ?.div(ONE_HUNDRED)

        enum class Width(val layoutValue: Int) {
            WRAP_CONTENT(-2),
            MATCH_PARENT(-1),
            MATCH_CONSTRAINT(0);

            companion object {
                /**
                 * Matching ignores case, so "Match_Parent" finds MATCH_PARENT; unknown names give
                 * null.
                 */
                fun fromName(name: String) = values().find { it.name.equals(name, ignoreCase = true) }
            }
        }

        enum class Side(val id: Int?) {
            LEFT(RowResIds.left),
            CENTER(RowResIds.center),
            RIGHT(RowResIds.right),
            NONE(null);

            // Clears the existing constraint on that side before connecting it to this side's view, if any.
            fun connect(constraintSet: ConstraintSet, viewId: Int, fromSide: Int, toSide: Int): Unit? {
                constraintSet.clear(viewId, fromSide)
                // For NONE the side stays cleared and null is returned.
                return id?.let { constraintSet.connect(viewId, fromSide, it, toSide) }
            }
        }

        companion object {
            private const val PERCENTAGE_REGEX = "^[1-9]\\d*(\\.\\d+)?%" + "$"

            private const val ONE_HUNDRED = 100f
        }
    }
}
