/*
 * Builds a message box in code by stacking four parts vertically: a header row holding the title
 * and a close mark, the body, and a row of action buttons. Setting the title, body, type,
 * hierarchy, links or dismissability updates the matching child view at once. Type and hierarchy
 * both go through applyColors, which redraws the rounded background and the text colours together.
 * The body setter reapplies the stored links to the new text. Action buttons sit in a two-slot
 * array, so a primary action stays left of a secondary one in whatever order they are set.
 */
package com.quanerex.android.andesui.message

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import bodylinks.AndesMessageLinkListener
import com.quanerex.android.andesui.R
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.andesui.button.size.AndesButtonSize
import com.quanerex.android.andesui.message.hierarchy.AndesMessageHierarchy
import com.quanerex.android.andesui.message.type.AndesMessageType

/**
 * A box that tells the user something: a title, a body with optional links, up to two actions and,
 * when dismissable, a close mark that hides it. Its colours follow its type and hierarchy.
 */
class AndesMessage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Title text is 16sp and stays hidden until a non-empty title is set.
     */
    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        visibility = GONE
    }
    private val bodyView = TextView(context)
    /**
     * The close mark stays hidden until isDismissable is true. By default a tap only hides the
     * message; setupDismissableCallback replaces this listener.
     */
    private val dismissView = TextView(context).apply {
        text = "\u2715"
        visibility = GONE
        setOnClickListener { hide() }
    }
    /**
     * The actions row keeps LinearLayout's default horizontal orientation, so buttons line up left
     * to right.
     */
    private val actions = LinearLayout(context)
    /**
     * Slot 0 holds the primary action and slot 1 the secondary one; a slot is null until that
     * action is set.
     */
    private val actionButtons = arrayOfNulls<AndesButton>(2)

    /**
     * Sets the body after the primary constructor has run, so init has already added the views.
     */
    constructor(context: Context, body: String) : this(context) {
        this.body = body
    }

    var title: String
        get() = titleView.text.toString()
        /**
         * The property setter and setTitle(String?) would both compile to setTitle(String) on the
         * JVM; renaming the setter to changeTitle avoids that clash, and body, type and hierarchy
         * do the same.
         */
        @JvmName("changeTitle")
        set(value) {
            titleView.text = value
            titleView.visibility = if (value.isEmpty()) GONE else VISIBLE
        }

    var body: String
        get() = bodyView.text.toString()
        @JvmName("changeBody")
        set(value) {
            bodyView.text = value
            // Reassigning the property runs the bodyLinks setter on the new text, so the link
            // spans follow each body change instead of being lost with the old text.
            bodyLinks = bodyLinks
        }

    /**
     * An initial value does not run the setter, so init calls applyColors to paint the default
     * type and hierarchy.
     */
    var type: AndesMessageType = AndesMessageType.NEUTRAL
        @JvmName("changeType")
        set(value) {
            field = value
            applyColors()
        }

    var hierarchy: AndesMessageHierarchy = AndesMessageHierarchy.QUIET
        @JvmName("changeHierarchy")
        set(value) {
            field = value
            applyColors()
        }

    /**
     * Makes the given ranges of the body clickable; a click reports the index of its link.
     */
    var bodyLinks: AndesMessageLinkListener? = null
        set(value) {
            field = value
            // Rebuilt from the plain string, so spans from earlier links are dropped before the
            // new ones go on; a null listener leaves the body with no spans.
            val text = SpannableString(bodyView.text.toString())
            // A link is kept only when 0 ≤ start ≤ end ≤ length: for the body "Read terms" (10
            // chars), 5..10 spans "terms", while 5..12 is skipped. The reported index is the
            // link's place in the list, and skipped links still count.
            value?.links?.forEachIndexed { index, link ->
                if (link.startIndex in 0..link.endIndex && link.endIndex <= text.length) {
                    text.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) = value.listener(index)
                    }, link.startIndex, link.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            bodyView.text = text
            // Without LinkMovementMethod, taps would not reach the ClickableSpans.
            bodyView.movementMethod = LinkMovementMethod.getInstance()
        }

    var isDismissable: Boolean = false
        set(value) {
            field = value
            dismissView.visibility = if (value) VISIBLE else GONE
        }

    init {
        orientation = VERTICAL
        val padding = dp(12)
        setPadding(padding, padding, padding, padding)
        // In the header row, the title has weight 1 and takes all spare width, which pushes the
        // close mark to the right end.
        addView(LinearLayout(context).apply {
            addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(dismissView)
        })
        addView(bodyView)
        addView(actions)
        applyColors()
    }

    fun setTitle(title: String?) {
        // A null title becomes empty, which hides the title view.
        this.title = title.orEmpty()
    }

    fun setBody(body: String?) {
        this.body = body.orEmpty()
    }

    fun setType(type: AndesMessageType) {
        this.type = type
    }

    fun setHierarchy(hierarchy: AndesMessageHierarchy) {
        this.hierarchy = hierarchy
    }

    /**
     * The close mark hides the message and then calls the callback.
     */
    fun setupDismissableCallback(callback: OnClickListener) {
        dismissView.setOnClickListener {
            hide()
            callback.onClick(it)
        }
    }

    fun setupPrimaryAction(text: String, listener: OnClickListener) = setupAction(0, text, listener, AndesButtonHierarchy.LOUD)

    fun setupSecondaryAction(text: String, listener: OnClickListener) =
        setupAction(1, text, listener, AndesButtonHierarchy.TRANSPARENT)

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    private fun setupAction(index: Int, text: String, listener: OnClickListener, buttonHierarchy: AndesButtonHierarchy) {
        // Replacing an action removes its old button first, so each slot shows at most one button.
        actionButtons[index]?.let { actions.removeView(it) }
        val button = AndesButton(context, AndesButtonSize.SMALL, buttonHierarchy, text)
        button.setOnClickListener(listener)
        actionButtons[index] = button
        // The insert position counts the filled slots before this one. A secondary set alone goes
        // to 0; a primary set next also goes to 0, ahead of it. A secondary replaced after that
        // goes to 1, behind the primary.
        actions.addView(button, actionButtons.take(index).count { it != null })
    }

    private fun applyColors() {
        val color = ContextCompat.getColor(context, type.color)
        val loud = hierarchy == AndesMessageHierarchy.LOUD
        background = GradientDrawable().apply {
            cornerRadius = dp(6).toFloat()
            // LOUD fills the box with the type's colour. Otherwise the colour gets alpha 0x26 (38
            // of 255, about 15%), a pale tint of it.
            setColor(if (loud) color else ColorUtils.setAlphaComponent(color, 0x26))
        }
        // Text is white on the loud fill and otherwise uses the message text colour; all three
        // text views share it.
        val text = if (loud) Color.WHITE else ContextCompat.getColor(context, R.color.andes_message_text)
        titleView.setTextColor(text)
        bodyView.setTextColor(text)
        dismissView.setTextColor(text)
    }

    /**
     * Truncates toward zero: 12dp at density 2.75 gives 33 pixels.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
