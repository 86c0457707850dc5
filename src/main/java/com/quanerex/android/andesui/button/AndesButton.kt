/*
 * An AppCompatButton whose hierarchy and size setters restyle it at once. The hierarchy picks the
 * background and text colours on a 6dp rounded fill; the size sets the minimum height and text
 * size in dp and sp, with 16dp side padding. Loading swaps the text for a CircularProgressDrawable
 * drawn centred in onDraw, and gives the text back when loading ends. The init block runs after
 * the super call and before any constructor body, so each constructor's own assignments come after
 * the plain, centred, non-caps setup.
 */
package com.quanerex.android.andesui.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.quanerex.android.andesui.R
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.andesui.button.hierarchy.AndesButtonIconOrientation
import com.quanerex.android.andesui.button.size.AndesButtonSize

/**
 * The UI kit's button. Its colours follow its hierarchy, its height and text size its size. While
 * loading it shows a spinner instead of its text and takes no clicks.
 */
class AndesButton : AppCompatButton {

    /**
     * The initial LOUD is stored without running the setter, so the constructors assign it again
     * to get the colours applied.
     */
    var hierarchy: AndesButtonHierarchy = AndesButtonHierarchy.LOUD
        /**
         * Renamed for Java so that the property setter doesn't clash with the setHierarchy
         * function below; the same holds for changeLoading and setLoading.
         */
        @JvmName("changeHierarchy")
        set(value) {
            field = value
            applyHierarchy()
        }

    var size: AndesButtonSize = AndesButtonSize.LARGE
        set(value) {
            field = value
            applySize()
        }

    private var spinner: CircularProgressDrawable? = null
    private var idleText: CharSequence? = null

    var isLoading: Boolean = false
        @JvmName("changeLoading")
        set(value) {
            // Setting the same value again does nothing. Without this, a second true would save
            // the empty loading text as the text to restore.
            if (field == value) return
            field = value
            if (value) {
                // Keeps the text that is put back when loading stops.
                idleText = text
                text = ""
                spinner = CircularProgressDrawable(context).apply {
                    setStyle(CircularProgressDrawable.DEFAULT)
                    // The spinner takes the current text colour. Its callback lets it ask this
                    // view to redraw as it animates.
                    setColorSchemeColors(currentTextColor)
                    callback = this@AndesButton
                    start()
                }
            } else {
                spinner?.stop()
                spinner = null
                text = idleText
            }
            // Clicks are off for exactly as long as loading lasts.
            isClickable = !value
            invalidate()
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val values = context.obtainStyledAttributes(attrs, R.styleable.AndesButton)
        // Attribute values map to the enums by constant order, with 0 (LOUD, LARGE) when unset; a
        // value past the last constant throws.
        hierarchy = AndesButtonHierarchy.values()[values.getInt(R.styleable.AndesButton_andesButtonHierarchy, 0)]
        size = AndesButtonSize.values()[values.getInt(R.styleable.AndesButton_andesButtonSize, 0)]
        values.recycle()
    }

    constructor(
        context: Context,
        buttonSize: AndesButtonSize = AndesButtonSize.LARGE,
        buttonHierarchy: AndesButtonHierarchy = AndesButtonHierarchy.LOUD,
        text: String? = null
    ) : super(context) {
        hierarchy = buttonHierarchy
        size = buttonSize
        setText(text)
    }

    /**
     * The same button, for callers that name the hierarchy "hierarchy" and the text "text" or
     * "label".
     */
    constructor(context: Context, hierarchy: AndesButtonHierarchy, text: String? = null, label: String? = text) :
        this(context, AndesButtonSize.LARGE, hierarchy, label)

    init {
        isAllCaps = false
        gravity = Gravity.CENTER
        stateListAnimator = null
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun setHierarchy(hierarchy: AndesButtonHierarchy) {
        this.hierarchy = hierarchy
    }

    /**
     * Shows the icon on the given side of the text.
     */
    fun setIcon(icon: Drawable?, orientation: AndesButtonIconOrientation) {
        if (orientation == AndesButtonIconOrientation.LEFT) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
        }
        // Leaves 8dp between the icon and the text.
        compoundDrawablePadding = dp(8)
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    private fun applyHierarchy() {
        val (background, foreground) = when (hierarchy) {
            AndesButtonHierarchy.LOUD -> R.color.andes_button_loud_background to R.color.andes_button_loud_text
            AndesButtonHierarchy.QUIET -> R.color.andes_button_quiet_background to R.color.andes_button_quiet_text
            AndesButtonHierarchy.TRANSPARENT -> R.color.andes_button_transparent_background to R.color.andes_button_quiet_text
        }
        this.background = GradientDrawable().apply {
            cornerRadius = dp(6).toFloat()
            color = ContextCompat.getColorStateList(context, background)
        }
        // A missing colour list falls back to 0, a fully transparent colour.
        setTextColor(ContextCompat.getColorStateList(context, foreground) ?: ColorStateList.valueOf(0))
    }

    private fun applySize() {
        // Both the TextView minimum and the View minimum are set, e.g. MEDIUM at density 2.0 gives
        // 80px for each.
        minHeight = dp(size.height)
        minimumHeight = dp(size.height)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size.textSize.toFloat())
        setPadding(dp(16), 0, dp(16), 0)
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /**
     * Accepts the spinner, so its redraw requests invalidate this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean = who === spinner || super.verifyDrawable(who)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        spinner?.let {
            // The spinner's square is half the height and centred: a button 300px wide and 96px
            // tall gets a radius of 24 and bounds 126..174 across and 24..72 down.
            val radius = height / 4
            it.setBounds(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius)
            it.draw(canvas)
        }
    }
}
