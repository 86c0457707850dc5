/*
 * A text view whose style comes from a fixed set of named text appearances, and which can drop and
 * later restore its click listener through onStart and onStop. The listener is kept in a field, so
 * onStop can clear it from the framework while onStart puts it back; clickable and focusable are
 * set from whether a listener is stored.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import res.TextStyles

class AddressesTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr), AddressesLifecycleObserver {

    enum class TextAppearance(@StyleRes val style: Int) {
        DEFAULT(TextStyles.text_default),

        ITALIC_XXLARGE(TextStyles.text_italic_xxlarge),
        ITALIC_XLARGE(TextStyles.text_italic_xlarge),
        ITALIC_LARGE(TextStyles.text_italic_large),
        ITALIC_MEDIUM(TextStyles.text_italic_medium),
        ITALIC_SMALL(TextStyles.text_italic_small),
        ITALIC_XSMALL(TextStyles.text_italic_xsmall),
        ITALIC_XXSMALL(TextStyles.text_italic_xxsmall),

        NORMAL_XXLARGE(TextStyles.text_normal_xxlarge),
        NORMAL_XLARGE(TextStyles.text_normal_xlarge),
        NORMAL_LARGE(TextStyles.text_normal_large),
        NORMAL_MEDIUM(TextStyles.text_normal_medium),
        NORMAL_SMALL(TextStyles.text_normal_small),
        NORMAL_XSMALL(TextStyles.text_normal_xsmall),
        NORMAL_XXSMALL(TextStyles.text_normal_xxsmall),

        BOLD_XXLARGE(TextStyles.text_bold_xxlarge),
        BOLD_XLARGE(TextStyles.text_bold_xlarge),
        BOLD_LARGE(TextStyles.text_bold_large),
        BOLD_MEDIUM(TextStyles.text_bold_medium),
        BOLD_SMALL(TextStyles.text_bold_small),
        BOLD_XSMALL(TextStyles.text_bold_xsmall),
        BOLD_XXSMALL(TextStyles.text_bold_xxsmall);

        companion object {
            /**
             * Matches enum names ignoring case, so "bold_small" gives BOLD_SMALL; an unknown name
             * gives null.
             */
            fun findByName(id: String): TextAppearance? {
                return values().firstOrNull {
                    it.name.equals(id, ignoreCase = true)
                }
            }
        }
    }

    private var onClickListener: OnClickListener? = null

    var appearance: TextAppearance? = null
        set(value) {
            field = value
            // A null appearance still applies a style, falling back to DEFAULT.
            TextViewCompat.setTextAppearance(this, (value ?: TextAppearance.DEFAULT).style)
        }

    init {
        // This runs after the superclass has read its attributes, so the DEFAULT style replaces
        // any layout values that the style also sets.
        appearance = null
        // The stored listener is still null here, so this leaves the view neither clickable nor
        // focusable.
        onStart()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
        super.setOnClickListener(l)
        // The framework's setOnClickListener makes the view clickable even for a null listener, so
        // both flags are set again from the stored listener afterwards.
        setClickable(onClickListener != null)
        setFocusable(onClickListener != null)
    }

    override fun onStart() {
        setOnClickListener(onClickListener)
    }

    /**
     * Only the framework listener is cleared; the field keeps it for the next onStart.
     */
    override fun onStop() {
        super.setOnClickListener(null)
    }
}
