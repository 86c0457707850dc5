/*
 * Dims, disables and re-enables the content of a container shown below the toolbar, and shows or
 * hides that container with or without animation. Visibility commands come through onIntValue,
 * which routes animated changes through ViewTransitionHelper and records in toolbarVisible that an
 * animated change happened. onDoubleValue adds a full-screen overlay to the container, tints it
 * black at the given alpha and disables every view in the tree. onBooleanValue fades the overlay
 * to transparent, removes it and re-enables the views, so it undoes what onDoubleValue did.
 */
package com.quanerex.android.mivitra.page.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import app.color.hide
import app.color.show
import com.quanerex.android.mivitra.pagenativeactions.api.NativeValueListener
import com.quanerex.android.mivitra.pagenativeactions.model.ToolbarFadeSpec
import com.quanerex.android.mivitra.pagenativeactions.utils.ViewTransitionHelper
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import resources2.ViewIds

class BellowToolbarViewNativeApiImpl(
    view: View?,
    private val layoutInflater: LayoutInflater,
    meliToolbar: MeliToolbar,
    private val topBarUtils: ViewTransitionHelper,
) : NativeValueListener {

    /**
     * Null when no view is given or it has no child with ViewIds.containerId; every method then
     * skips its container work.
     */
    private val container: ViewGroup? = view?.findViewById(ViewIds.containerId)
    private val toolbarId = meliToolbar.id
    /**
     * Becomes true after any animated dispatch and false again only after the non-animated path
     * hides instantly.
     */
    private var toolbarVisible = false
    /**
     * Created only when the view has a context; it stays detached until onDoubleValue adds it to
     * the container.
     */
    private var overlay: FrameLayout? = view?.context?.let(::FrameLayout)

    init {
        val layoutParamsFullScreen =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        overlay?.layoutParams = layoutParamsFullScreen
    }

    private fun applyVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> container?.show()
            View.GONE -> container?.hide()
        }
    }

    private fun isContainerVisible() = container?.visibility == View.VISIBLE

    /**
     * Passes only the container, while animateHide also passes the toolbar id to the same helper.
     */
    private fun animateShow(utils: ViewTransitionHelper, duration: Long) =
        utils.animateTranslation(
            container!!,
            translationConfig = ToolbarFadeSpec(3, 4, 3),
            duration = duration,
        )

    private fun animateHide(duration: Long) = topBarUtils.animateTranslation(
        container,
        toolbarId,
        ToolbarFadeSpec(4, 3, 4),
        duration,
    )

    @Suppress("ReturnCount")
    private fun View.forEachDescendant(function: (View) -> Unit) {
        function(this)
        val group = this as? ViewGroup ?: return
        for (i in 0..group.childCount - 1) {
            group.getChildAt(i).forEachDescendant(function)
        }
    }

    /**
     * Blends colors.first into colors.second over the fraction 0 to 1 and sets the result as the
     * view's background on each frame.
     */
    private fun animateBackground(
        colors: Pair<Int, Int>,
        view: View,
        duration: Long,
        removeWhenDone: Boolean = false,
    ) = ValueAnimator.ofFloat(0f, 1f).apply {
        this.duration = duration
        addUpdateListener { animator ->
            when (colors.second) {
                null -> return@addUpdateListener
                else -> view.background =
                    ColorDrawable(ColorUtils.blendARGB(colors.first, colors.second, animator.animatedValue as Float))
            }
            // The blend equals the target at fraction 1, so with removeWhenDone the overlay leaves
            // the container at the end of the fade, for example once 0x7f000000 has faded to
            // 0x00000000.
            if (removeWhenDone &&
                colors.second == ColorUtils.blendARGB(colors.first, colors.second, animator.animatedValue as Float)
            ) {
                container?.removeView(view)
            }
        }
    }.start()

    /**
     * Returns false only when the container exists and is empty, so a null container counts as
     * having children.
     */
    private fun hasChildren(): Boolean = !(container != null && container.childCount == 0)

    override fun onIntValue(visibility: Int, animated: Boolean, animationDuration: Long) {
        // Without animation, an earlier animated change is reset with a zero-length hide before
        // the visibility is set directly.
        if (!animated) {
            if (toolbarVisible) {
                animateHide(0L)
                toolbarVisible = false
            }
            applyVisibility(visibility)
            return
        }
        if (!hasChildren()) return
        // Hiding a container that is already hidden is ignored.
        if (visibility == View.GONE && !isContainerVisible()) return
        // The container is made visible before the animation so there is something to animate.
        // GONE is not applied here.
        if (visibility == View.VISIBLE) applyVisibility(visibility)
        topBarUtils.dispatchVisibility(visibility,
            visibleAction = { animateHide(animationDuration) },
            goneAction = { animateShow(topBarUtils, animationDuration) }
        )
        toolbarVisible = true
    }

    /**
     * value must lie in 0..1 so that the alpha stays two hex digits. For example, 0.5 gives 127,
     * "7f" and "#7f000000", which is black at about half alpha.
     */
    override fun onDoubleValue(value: Double, animated: Boolean, duration: Long) {
        val startColor = Color.parseColor(COLOR_TRANSPARENT)
        val endColor =
            Color.parseColor("#${"%02x".format((value * COLOR_ALPHA).toInt())}$COLOR_BLACK")

        container?.apply {
            this@BellowToolbarViewNativeApiImpl.overlay?.apply {
                // The overlay is added only once, as the last child, so it draws above the
                // container's other content.
                if (parent == null) {
                    bringToFront()
                    container.addView(this@BellowToolbarViewNativeApiImpl.overlay)
                }

                if (animated) {
                    animateBackground(startColor to endColor, this, duration)
                } else {
                    background = ColorDrawable(endColor)
                }
            }
        }
        container?.forEachDescendant {
            it.isEnabled = false
            it.isFocusable = false
        }
    }

    override fun onBooleanValue(animated: Boolean, duration: Long) {
        overlay?.apply {
            container?.let {
                // Makes sure the background is a ColorDrawable, transparent by default, because
                // the cast below needs one.
                if (background == null) background = ColorDrawable()
                if (animated) {
                    animateBackground(
                        (background as ColorDrawable).color to Color.parseColor(COLOR_TRANSPARENT),
                        this,
                        duration,
                        true
                    )
                } else {
                    // Without animation, the overlay is cleared and removed at once.
                    background = ColorDrawable()
                    container.removeView(this@BellowToolbarViewNativeApiImpl.overlay)
                }
            }
        }
        container?.forEachDescendant {
            it.isEnabled = true
            it.isFocusable = true
        }
    }

    companion object {
        private const val COLOR_TRANSPARENT = "#00000000"
        private const val COLOR_ALPHA = 255
        private const val COLOR_BLACK = "000000"
    }
}
