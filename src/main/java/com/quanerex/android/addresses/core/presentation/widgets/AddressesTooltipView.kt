/*
 * A tooltip view inflated from a layout holding a body, a title, a text, a close button and two
 * carets, one for vertical and one for horizontal placement. Position decides which side of an
 * anchor the tooltip takes and which caret shows, while Gravity aligns the text and slides the
 * caret along the body's edge; both change the carets by cloning the container's ConstraintSet,
 * relinking a few anchors and applying it back. Gravity touches the vertical caret's start and end
 * and the horizontal caret's top and bottom, and Position the other axis, so neither overwrites
 * the other. calculateTooltipPosition turns an anchor rectangle and a measured tooltip size into a
 * top-left point for the caller.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import res.RowLayouts
import res.RowResIds
import res.TooltipAttrs

class AddressesTooltipView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Alignment along one axis, shared by text, caret and placement; getPosition returns where a
     * view of the given extent begins so that it lines up with the span from start to end.
     */
    enum class Gravity(val textAlignment: Int) {
        START(View.TEXT_ALIGNMENT_TEXT_START) {
            override fun getPosition(viewWidth: Int, start: Int, end: Int): Float = start.toFloat()

            // Clearing the opposite anchor first pins the caret to the body's start or top edge
            // instead of centring it.
            override fun constrainCaret(constraintSet: ConstraintSet) {
                constraintSet.clear(RowResIds.caret_vertical, ConstraintSet.END)
                constraintSet.connect(RowResIds.caret_vertical, ConstraintSet.START, RowResIds.body, ConstraintSet.START)
                constraintSet.clear(RowResIds.caret_horizontal, ConstraintSet.BOTTOM)
                constraintSet.connect(RowResIds.caret_horizontal, ConstraintSet.TOP, RowResIds.body, ConstraintSet.TOP)
            }
        },
        MIDDLE(View.TEXT_ALIGNMENT_CENTER) {
            // Centres the view on the span: start 100, end 300 and extent 120 give (400 - 120) / 2
            // = 140.
            override fun getPosition(viewWidth: Int, start: Int, end: Int): Float = (start + end - viewWidth) / 2.0F

            // Linking the caret to both body edges centres it between them.
            override fun constrainCaret(constraintSet: ConstraintSet) {
                constraintSet.connect(RowResIds.caret_vertical, ConstraintSet.START, RowResIds.body, ConstraintSet.START)
                constraintSet.connect(RowResIds.caret_vertical, ConstraintSet.END, RowResIds.body, ConstraintSet.END)
                constraintSet.connect(RowResIds.caret_horizontal, ConstraintSet.TOP, RowResIds.body, ConstraintSet.TOP)
                constraintSet.connect(RowResIds.caret_horizontal, ConstraintSet.BOTTOM, RowResIds.body, ConstraintSet.BOTTOM)
            }
        },
        END(View.TEXT_ALIGNMENT_TEXT_END) {
            // Lines up the view's far edge with end: end 300 and extent 120 give 180.
            override fun getPosition(viewWidth: Int, start: Int, end: Int): Float = end.toFloat() - viewWidth

            override fun constrainCaret(constraintSet: ConstraintSet) {
                constraintSet.clear(RowResIds.caret_vertical, ConstraintSet.START)
                constraintSet.connect(RowResIds.caret_vertical, ConstraintSet.END, RowResIds.body, ConstraintSet.END)
                constraintSet.clear(RowResIds.caret_horizontal, ConstraintSet.TOP)
                constraintSet.connect(RowResIds.caret_horizontal, ConstraintSet.BOTTOM, RowResIds.body, ConstraintSet.BOTTOM)
            }
        };

        abstract fun getPosition(viewWidth: Int, start: Int, end: Int): Float

        abstract fun constrainCaret(constraintSet: ConstraintSet)
    }

    /**
     * Each side pairs a placement formula with caret links that put the caret on the body edge
     * facing the anchor.
     */
    enum class Position(val rotation: Int) {
        AT_LEFT(180) {
            override fun calculateTooltipPosition(attachedViewPosition: Rect, tooltipSize: Point, gravity: Gravity): PointF {

                // The tooltip ends where the anchor begins; on the vertical axis gravity gets the
                // tooltip height as its extent.
                val x = attachedViewPosition.left - tooltipSize.x
                val y = gravity.getPosition(tooltipSize.y, attachedViewPosition.top, attachedViewPosition.bottom)
                return PointF(x.toFloat(), y)
            }

            override fun constrainCaret(constraintSet: ConstraintSet) {
                constraintSet.clear(RowResIds.caret_horizontal, ConstraintSet.END)
                constraintSet.connect(RowResIds.caret_horizontal, ConstraintSet.START, RowResIds.body, ConstraintSet.END)
            }
        },
        ABOVE(180) {
            override fun calculateTooltipPosition(attachedViewPosition: Rect, tooltipSize: Point, gravity: Gravity): PointF {

                val x = gravity.getPosition(tooltipSize.x, attachedViewPosition.left, attachedViewPosition.right)
                // Anchor top 500 and tooltip height 80 give y = 420, so the tooltip's bottom
                // touches the anchor's top.
                val y = attachedViewPosition.top - tooltipSize.y
                return PointF(x, y.toFloat())
            }

            override fun constrainCaret(constraintSet: ConstraintSet) {
                constraintSet.clear(RowResIds.caret_vertical, ConstraintSet.BOTTOM)
                // The vertical caret hangs from the body's bottom, pointing down at the anchor.
                constraintSet.connect(RowResIds.caret_vertical, ConstraintSet.TOP, RowResIds.body, ConstraintSet.BOTTOM)
            }
        },
        AT_RIGHT(0) {
            override fun calculateTooltipPosition(attachedViewPosition: Rect, tooltipSize: Point, gravity: Gravity): PointF {

                // The tooltip starts at the anchor's right edge; its own width is not subtracted.
                val x = attachedViewPosition.right
                val y = gravity.getPosition(tooltipSize.y, attachedViewPosition.top, attachedViewPosition.bottom)
                return PointF(x.toFloat(), y)
            }

            override fun constrainCaret(constraintSet: ConstraintSet) {
                constraintSet.clear(RowResIds.caret_horizontal, ConstraintSet.START)
                constraintSet.connect(RowResIds.caret_horizontal, ConstraintSet.END, RowResIds.body, ConstraintSet.START)
            }
        },
        BELOW(0) {
            override fun calculateTooltipPosition(attachedViewPosition: Rect, tooltipSize: Point, gravity: Gravity): PointF {

                val x = gravity.getPosition(tooltipSize.x, attachedViewPosition.left, attachedViewPosition.right)
                val y = attachedViewPosition.bottom

                return PointF(x, y.toFloat())
            }

            override fun constrainCaret(constraintSet: ConstraintSet) {
                constraintSet.clear(RowResIds.caret_vertical, ConstraintSet.TOP)
                constraintSet.connect(RowResIds.caret_vertical, ConstraintSet.BOTTOM, RowResIds.body, ConstraintSet.TOP)
            }
        };

        abstract fun calculateTooltipPosition(attachedViewPosition: Rect, tooltipSize: Point, gravity: Gravity): PointF

        abstract fun constrainCaret(constraintSet: ConstraintSet)

        companion object {
            // Used only to choose which caret is visible for the current position.
            val horizontalPositions = listOf(AT_LEFT, AT_RIGHT)
            val verticalPositions = listOf(ABOVE, BELOW)
        }
    }

    private val container: ConstraintLayout
    private val titleView: TextView
    private val textView: TextView
    private val caretVertical: View
    private val caretHorizontal: View
    private val closeButton: ImageButton

    /**
     * A null title hides the title view entirely instead of showing empty text.
     */
    var title: String? = null
        set(value) {
            field = value
            titleView.text = value
            titleView.visibility = if (value != null)
                View.VISIBLE
            else
                View.GONE
        }
    var text: String = ""
        set(value) {
            field = value
            textView.text = field
        }
    var dismissible: Boolean = true
        set(value) {
            field = value
            closeButton.visibility = if (dismissible)
                View.VISIBLE
            else
                View.GONE
        }
    /**
     * Upper bound for the width, read in onMeasure; null means no bound.
     */
    var maxWidth: Int? = null
    var textGravity: Gravity = Gravity.MIDDLE
        set(value) {
            field = value
            textView.textAlignment = value.textAlignment
            titleView.textAlignment = value.textAlignment
        }
    /**
     * Initializers do not run setters, so caret visibility and links come from the layout until
     * position is assigned.
     */
    var position: Position = Position.ABOVE
        set(value) {
            field = value
            updatePositionConstraints()
        }
    /**
     * Starts from textGravity's initial value; the caret links change only when this setter runs.
     */
    var caretGravity: Gravity = textGravity
        set(value) {
            field = value
            updateCaretConstraints()
        }
    var onCloseButtonClicked: (() -> Unit)? = null

    init {
        // Inflation must come first, because the lookups below and the attribute setters all need
        // the child views.
        inflate(context, RowLayouts.tooltip_view, this)
        container = requireViewById(RowResIds.container)
        titleView = requireViewById(RowResIds.title)
        textView = requireViewById(RowResIds.text)
        caretVertical = requireViewById(RowResIds.caret_vertical)
        caretHorizontal = requireViewById(RowResIds.caret_horizontal)
        closeButton = requireViewById<ImageButton>(RowResIds.close_button).apply {

            // The callback is read at click time, so it can be set or replaced after construction;
            // without one the tap does nothing.
            setOnClickListener { onCloseButtonClicked?.invoke() }
        }
        applyAttributes(attributeSet, defStyleAttr)
    }

    private fun applyAttributes(attributeSet: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attributeSet, TooltipAttrs.AddressesTooltipView, defStyleAttr, 0)

        // A missing string leaves the property's current value rather than clearing it.
        typedArray.getString(TooltipAttrs.AddressesTooltipView_title)?.let { title = it }
        typedArray.getString(TooltipAttrs.AddressesTooltipView_text)?.let { text = it }
        dismissible = typedArray.getBoolean(TooltipAttrs.AddressesTooltipView_dismissible, dismissible)
        typedArray.getInt(TooltipAttrs.AddressesTooltipView_textGravity, -1)
                .gravityFromIndex()
                ?.let { textGravity = it }
        typedArray.getInt(TooltipAttrs.AddressesTooltipView_gravity, -1)
                .gravityFromIndex()
                ?.let { caretGravity = it }
        // Position is applied after caret gravity; each clones the constraints the other left, so
        // both sets of links survive.
        typedArray.getInt(TooltipAttrs.AddressesTooltipView_position, -1)
                .positionFromIndex()
                ?.let { position = it }
        // The TypedArray is given back once read, and nothing from it is used afterwards.
        typedArray.recycle()
    }

    /**
     * Indices follow the order START, MIDDLE, END; anything else, including the -1 default for an
     * absent attribute, gives null.
     */
    private fun Int.gravityFromIndex(): Gravity? = when (this) {
        0 -> Gravity.START
        1 -> Gravity.MIDDLE
        2 -> Gravity.END
        else -> null
    }

    private fun Int.positionFromIndex(): Position? = when (this) {
        0 -> Position.AT_LEFT
        1 -> Position.ABOVE
        2 -> Position.AT_RIGHT
        3 -> Position.BELOW
        else -> null
    }

    private fun updateCaretConstraints() {
        ConstraintSet().apply {
            // Cloning copies every current constraint, so only the caret links that the gravity
            // changes differ when applied back.
            clone(container)
            caretGravity.constrainCaret(this)
            applyTo(container)
        }
    }

    private fun updatePositionConstraints() {
        // Exactly one caret is visible, since each position is in one of the two lists.
        caretVertical.isVisible = position in Position.verticalPositions
        caretHorizontal.isVisible = position in Position.horizontalPositions

        ConstraintSet().apply {
            clone(container)
            position.constrainCaret(this)
            applyTo(container)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = maxWidth ?: Int.MAX_VALUE
        // Only the size is narrowed and the mode is kept: an AT_MOST 1080 spec with maxWidth 600
        // becomes AT_MOST 600, while a spec already within the bound passes unchanged.
        val measureSpec = if (width > maxWidth)
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.getMode(widthMeasureSpec))
        else
            widthMeasureSpec
        super.onMeasure(measureSpec, heightMeasureSpec)
    }

    private companion object
}
