package app.ui3

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import app.color.ColorResolver
import app.loader.DrawableLoader
import app.resources5.Colors
import app.resources5.DrawableRes
import app.resources5.ResourceIds
import com.facebook.drawee.view.SimpleDraweeView
import com.quanerex.android.andesui.utils.c
import drawables.ComponentStyle

/**
 * Creates the ImageView used to display the Validated Icon.
 */
object ValidatedIconView : ViewBase() {

    /**
     * Creates an ImageView with the Validated Icon.
     *
     * @param context The context the view is running in, through which it can access the current theme, resources, etc.
     * @return a View that displays a Validated Icon.
     */
    override fun createView(context: Context): SimpleDraweeView = SimpleDraweeView(context).applyDefaults().apply {
        // load must return a BitmapDrawable here; any other drawable type makes this cast throw
        // ClassCastException while the view is being created.
        setImageDrawable(
            (DrawableLoader(context).load(DrawableRes.VALIDATED) as BitmapDrawable).colorize(context)
        )
        // Accessibility services read this fixed text aloud in place of the image.
        contentDescription = "validated"
    }

    override fun getStateSize(context: Context, state: ComponentStyle) = state.getCornerRadius(context)

    /**
     * toInt drops the fraction, so a spacing of 8.75px becomes 8px.
     */
    override fun getDefaultSpacing(context: Context, state: ComponentStyle) = context.resources.getDimension(ResourceIds.iconSpacing).toInt()

    override fun getPadding(context: Context) = 0

    /**
     * The view is drawn at half opacity when dimmed.
     */
    override fun getDimAlpha(context: Context) = 0.5f

    /**
     * The tint is resolved from Colors.iconTint each time a view is created.
     */
    private fun BitmapDrawable.colorize(context: Context) = c(
        context = context,
        backgroundColor = ColorResolver.resolve(Colors.iconTint)
    )
}
