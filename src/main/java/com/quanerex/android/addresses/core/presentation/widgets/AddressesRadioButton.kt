/*
 * Provides a radio button that styles itself on construction with padding, its button drawable,
 * RadioGroup layout params with vertical margins and a text color list. create builds one from an
 * Option, putting the option key in the tag and the text in both the label and the content
 * description, then requests up to four side icons. Each loaded icon is passed to setDrawables for
 * its own side only, and the other sides fall back to the drawables remembered in weak references,
 * so icons that arrive separately add up instead of replacing each other. State picks the tint
 * applied to the button, and setEnabled switches between NORMAL and DISABLED.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.quanerex.android.addresses.core.framework.flox.bricks.data.IconBrickData
import com.quanerex.android.addresses.core.presentation.widgets.extensions.ensureViewId
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import res.AddressesDimens
import res.AddressesDrawables
import java.lang.ref.WeakReference

class AddressesRadioButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.radioButtonStyle,
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    companion object {
        fun create(context: Context, option: Option) = AddressesRadioButton(
            context = context
        ).apply {
            // The id must be set here because AddressesRadioGroup uses it as the key of its option
            // map and passes it to RadioGroup.check.
            id = ensureViewId()
            tag = option.key
            text = option.text
            // The content description repeats the text, so accessibility services read the same
            // label the user sees.
            contentDescription = option.text

            applyIcons(
                iconLeft = option.iconLeft,
                iconTop = option.iconTop,
                iconRight = option.iconRight,
                iconBottom = option.iconBottom
            )
        }

    }

    data class Option(
        val key: String,
        val text: String,
        val iconLeft: IconBrickData?,
        val iconTop: IconBrickData?,
        val iconRight: IconBrickData?,
        val iconBottom: IconBrickData?
    )

    /**
     * These remember the current drawable of each side so that a later setDrawables call for one
     * side can reapply the others. If a drawable has been collected, get() yields null and that
     * side is cleared on the next call.
     */
    private var leftIcon: WeakReference<Drawable>? = null
    private var topIcon: WeakReference<Drawable>? = null
    private var rightIcon: WeakReference<Drawable>? = null
    private var bottomIcon: WeakReference<Drawable>? = null


    /**
     * Each state holds a resource id that the state setter resolves as a color state list and
     * applies as the button tint.
     */
    enum class State(
        internal val color: Int
    ) {
        NORMAL(AddressesDrawables.radio_normal),
        ERROR(AddressesDrawables.radio_error),
        DISABLED(AddressesDrawables.radio_disabled)
    }

    var state: State = State.NORMAL
        set(value) {
            field = value
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(
                this@AddressesRadioButton,
                ContextCompat.getColorStateList(context, value.color)
            )
        }

    init {
        // Only the start padding is changed, and the same value spaces the text from any compound
        // drawables.
        val padding = resources.getDimensionPixelSize(AddressesDimens.radio_padding)
        setPadding(padding, paddingTop, paddingRight, paddingBottom)
        compoundDrawablePadding = padding
        setButtonDrawable(AddressesDrawables.radio_button)
        // These are RadioGroup params so that the top and bottom margins take effect when the
        // button is added to a RadioGroup.
        layoutParams = RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also {
            val margin = resources.getDimensionPixelSize(AddressesDimens.radio_vertical_margin)
            it.topMargin = margin
            it.bottomMargin = margin
        }

        setTextColor(ContextCompat.getColorStateList(context, AddressesDrawables.radio_text))

    }

    /**
     * Does nothing when the data, its name or its type is null. Otherwise it sizes the loaded
     * drawable to a square of radio_icon_size pixels before handing it on, because
     * setCompoundDrawables uses a drawable's existing bounds and draws nothing sensible without
     * them.
     */
    private fun loadIcon(data: IconBrickData?, onRender: (Drawable) -> Unit) {
        data ?: return
        val name = data.name ?: return
        data.type?.loadInto(
            name,
            this
        ) {
            val size = context.resources.getDimensionPixelSize(AddressesDimens.radio_icon_size)
            it.setBounds(
                0,
                0,
                size,
                size
            )
            onRender(it)
        }
    }

    /**
     * Each side is loaded on its own. Because setDrawables keeps the remembered drawables for the
     * sides it is not given, the callbacks combine correctly in whatever order they arrive.
     */
    private fun applyIcons(
        iconLeft: IconBrickData?,
        iconTop: IconBrickData?,
        iconRight: IconBrickData?,
        iconBottom: IconBrickData?
    ) {


        loadIcon(iconLeft) {
            setDrawables(
                leftDrawable = it
            )
        }
        loadIcon(iconTop) {
            setDrawables(
                topDrawable = it
            )
        }
        loadIcon(iconRight) {
            setDrawables(
                rightDrawable = it
            )
        }
        loadIcon(iconBottom) {
            setDrawables(
                bottomDrawable = it
            )
        }
    }

    /**
     * Each argument defaults to the drawable currently remembered for that side. Passing one side
     * therefore replaces only that side, while passing null explicitly clears it.
     */
    fun setDrawables(
        leftDrawable: Drawable? = leftIcon?.get(),
        topDrawable: Drawable? = topIcon?.get(),
        rightDrawable: Drawable? = rightIcon?.get(),
        bottomDrawable: Drawable? = bottomIcon?.get()
    ) {
        leftIcon = leftDrawable?.let {
            WeakReference(it)
        }
        topIcon = topDrawable?.let {
            WeakReference(it)
        }
        rightIcon = rightDrawable?.let {
            WeakReference(it)
        }
        bottomIcon = bottomDrawable?.let {
            WeakReference(it)
        }
        setCompoundDrawables(
            leftDrawable,
            topDrawable,
            rightDrawable,
            bottomDrawable
        )
    }

    /**
     * A ClassCastException thrown while restoring is logged together with the offending state and
     * is not rethrown.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        try {
            super.onRestoreInstanceState(state)
        } catch (e: ClassCastException) {
            CrashTracker.logException(
                TrackableException(
                    "Unable to restore instance of AddressesRadioButton: ClassCastException" + e.message + "State:" + state,
                    e
                )
            )
        }
    }

    /**
     * Enabling always resets the tint to NORMAL, which replaces an ERROR state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        state = if (enabled) State.NORMAL else State.DISABLED
    }


}
