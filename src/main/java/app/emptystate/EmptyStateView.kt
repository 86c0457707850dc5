/*
 * Offers ready-made empty states as a sealed hierarchy. Each subclass passes resource ids and an
 * action to the private constructor, which resolves them to text. show then renders the result
 * into a layout.
 */
package app.emptystate

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import resources2.R

sealed class EmptyStateView private constructor(
    private val title: String,
    private val body: String,
    private val image: Drawable?,
    private val buttonText: String,
    private val buttonAction: () -> Unit
) {
    /**
     * Each call builds and adds a new view, so calling it twice stacks two empty states in the
     * same layout.
     */
    fun show(context: Context, layout: FrameLayout) {
        layout.addView(
            EmptyStateBuilder().build(
                context,
                EmptyStateConfiguration(title, body, image, buttonAction, buttonText)
            )
        )
    }
    
    class ReloadEmptyState(context: Context, pageReloader: () -> Unit) :
        EmptyStateView(
            context,
            R.string.cx_comp_lib_empty_state_error_title,
            R.string.cx_comp_lib_empty_state_error_body,
            R.string.cx_comp_lib_empty_state_error_button,
            ContextCompat.getDrawable(context, R.drawable.cx_lib_comp_ic_generic_state_error),
            pageReloader
        )
    
    /**
     * Strings are resolved once, at construction, with the given context. The primary constructor
     * takes the image before the button text, so the arguments are reordered here.
     */
    private constructor(
        context: Context,
        titleId: Int,
        bodyId: Int,
        buttonTextId: Int,
        image: Drawable?,
        buttonAction: () -> Unit
    ) : this(
        context.getString(titleId),
        context.getString(bodyId),
        image,
        context.getString(buttonTextId),
        buttonAction
    )
}
