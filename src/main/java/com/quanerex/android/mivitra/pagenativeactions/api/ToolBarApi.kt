/*
 * Drives a toolbar, a sibling overlay view and the window status bar for a page that web content
 * controls. Callers disable and re-enable the toolbar. Disabling dims it by fading the tagged
 * cover view and darkening the status bar through one shared animator helper, and the prior
 * status-bar colour is kept until re-enable. Visibility changes either apply at once or slide the
 * toolbar through the transition helper, and a flag records that a later instant change must reset
 * the translation. The other methods tint the title and icons, set navigation actions, and swap
 * the single menu icon whose clicks are forwarded to the JavaScript bridge.
 */
package com.quanerex.android.mivitra.pagenativeactions.api

import delegates.ErrorMappers
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlendMode
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.MenuItem
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.mivitra.core.action.api.WebViewJsBridge
import com.quanerex.android.mivitra.pagenativeactions.model.ToolbarFadeSpec
import com.quanerex.android.mivitra.pagenativeactions.utils.ResourceProviderHandler
import com.quanerex.android.mivitra.pagenativeactions.utils.ViewTransitionHelper
import com.quanerex.android.uicomponents.toolbar.MeliToolbar
import com.quanerex.android.uicomponents.toolbar.ToolbarConfiguration
import zendara.DrawableIds
import zendara.ViewIds

/**
 * Toolbar adapter that centralises the operations executed over a [MeliToolbar].
 */
class ToolBarApi(
    meliToolbar: MeliToolbar,
    activity: FragmentActivity,
    private val topBarUtils: ViewTransitionHelper
) {
    /**
     * Declared before the cover lookup, because findToolbarCover runs during property
     * initialisation and needs this value already set.
     */
    private val toolbar = meliToolbar

    private val activity by ErrorMappers.of(activity)

    // Vista de overlay buscada por tag en el contenedor del toolbar
    private val toolbarCover: View = findToolbarCover()

    private val resourceProvider = ResourceProviderHandler()

    /**
     * Status-bar colour read when the overlay is shown and written back when it is hidden. It
     * stays null until the first disable.
     */
    private var savedStatusBarColor: Int? = null
    /**
     * Colour last applied to the cover. hideOverlay fades from it, and falls back to a fixed dark
     * colour if it was never set.
     */
    private var overlayColor: Int? = null
    /**
     * Set after any animated visibility change, so the next instant change snaps the toolbar back
     * with a zero-length slide-in.
     */
    private var needsVisibilityReset = false

    /**
     * Only stored and returned by the wrappers below; nothing else in this class reads it.
     */
    private var isInteractive = true
    /**
     * Guards disable and enable so repeated calls in the same direction do nothing. A second
     * disable would otherwise save the already darkened status-bar colour as the one to restore.
     */
    private var toolbarEnabled = true

    // ---------- Helpers ----------

    private fun MenuItem.applyIfNotBlankDescription(description: String?) {
        // A blank description such as three spaces is skipped, but a non-blank one is set
        // untrimmed.
        if (!description?.trim().isNullOrEmpty()) {
            MenuItemCompat.setContentDescription(this, description)
        }
    }

    /**
     * Runs one 0-to-1 animator that blends the cover and the status bar together. A null target in
     * either pair leaves that surface untouched, and onEnd runs when the animator finishes.
     */
    private fun animateColors(
        coverColors: Pair<Int, Int?>,
        statusBarColors: Pair<Int, Int?>,
        duration: Long,
        clearTintOnFinish: Boolean = false,
        onEnd: (() -> Unit)? = null
    ) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener {
                val fraction = it.animatedValue as Float
                coverColors.second?.let { toColor ->
                    val colorI = ColorUtils.blendARGB(coverColors.first, toColor, fraction)
                    toolbarCover.setBackgroundColor(colorI)
                    // At fraction 1, blendARGB returns the target itself, so the tint is cleared
                    // on the last frame. Both callers pass false.
                    if (clearTintOnFinish && colorI == toColor) {
                        toolbarCover.backgroundTintList = null
                    }
                }
                statusBarColors.second?.let { targetStatus ->
                    val statusI = ColorUtils.blendARGB(statusBarColors.first, targetStatus, fraction)
                    activity?.window?.statusBarColor = statusI
                }
            }
            addListener(object :
                android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) { onEnd?.invoke() }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            start()
        }
    }

    /**
     * Requires the toolbar's parent to be a ConstraintLayout holding the tagged view, and is
     * resolved once, at construction.
     */
    private fun findToolbarCover(): View {
        val parent = toolbar.parent as ConstraintLayout
        return parent.findViewWithTag("view_toolbar_cover")
    }

    // ---------- Transiciones ----------

    private fun animateToolbarOut(duration: Long) = topBarUtils.animateTranslation(
        view = toolbar,
        translationConfig = ToolbarFadeSpec(3, 4, 3),
        duration = duration
    )

    private fun animateToolbarIn(duration: Long) = topBarUtils.animateTranslation(
        view = toolbar,
        translationConfig = ToolbarFadeSpec(4, 3, 3),
        duration = duration
    )

    /**
     * Makes the cover visible with SRC_ATOP tinting, then moves both the cover and the status bar
     * towards black by alpha, either at once or animated.
     */
    private fun showOverlay(alpha: Double, animate: Boolean, duration: Long) {
        toolbarCover.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            toolbarCover.backgroundTintBlendMode = BlendMode.SRC_ATOP
        } else {
            @Suppress("DEPRECATION")
            toolbarCover.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
        }

        val transparent = Color.parseColor("#00000000")
        // Negro con la opacidad indicada, como componente alfa en hexadecimal
        val percent = String.format("%02x", (255 * alpha).toInt())
        // For alpha 0.5, 255 * 0.5 = 127.5 truncates to 127, which is formatted as 7f, giving
        // #7f000000.
        overlayColor = Color.parseColor("#${percent}000000")

        savedStatusBarColor = activity?.window?.statusBarColor
        // The status-bar target blends the saved colour toward black by the same fraction, so
        // alpha 0.5 lands halfway between them.
        val targetStatus = ColorUtils.blendARGB(
            savedStatusBarColor!!,
            Color.BLACK,
            alpha.toFloat()
        )

        if (!animate) {
            toolbarCover.setBackgroundColor(overlayColor!!)
            activity?.window?.statusBarColor = targetStatus
            return
        }

        // The animated path fades the cover in from fully transparent and starts the status bar
        // from its current colour.
        activity?.let {
            animateColors(
                coverColors = transparent to overlayColor,
                statusBarColors = it.window.statusBarColor to targetStatus,
                duration = duration,
                clearTintOnFinish = false,
                onEnd = null
            )
        }
    }

    private fun hideOverlay(animate: Boolean, duration: Long) {
        if (!animate) {
            // The instant path clears the tint, hides the cover and restores the saved status-bar
            // colour. The animated path hides the cover only in onEnd and leaves the tint in
            // place.
            toolbarCover.background?.setTintList(null)
            toolbarCover.visibility = View.GONE
            savedStatusBarColor?.let { activity?.window?.statusBarColor = it }
            return
        }

        val from = overlayColor ?: Color.parseColor("#CC000000")
        val to = Color.parseColor("#00000000")

        activity?.let {
            // A null savedStatusBarColor leaves the status bar as it is, while the cover still
            // fades out.
            animateColors(
                coverColors = from to to,
                statusBarColors = it.window.statusBarColor to savedStatusBarColor,
                duration = duration,
                clearTintOnFinish = false,
                onEnd = { toolbarCover.visibility = View.GONE }
            )
        }
    }

    // ---------- API pública ----------

    suspend fun settingMenuIconIsSuccessful(
        action: String,
        accessibilityDescription: String?,
        context: Context,
        webKitJavascriptApi: WebViewJsBridge
    ): Boolean {
        // Returns false before touching the menu when no drawable matches the action, so the
        // existing icon stays.
        val iconDrawable = resourceProvider.fetchDrawable(action, context)
            ?: return false

        toolbar.apply {
            // The menu is cleared and re-inflated on each call, so only the one found item carries
            // the icon and click handler.
            menu.clear()
            inflateMenu(DrawableIds.drawableId)
            val item = menu.findItem(ViewIds.viewId)
            item.apply {
                this.icon = iconDrawable
                applyIfNotBlankDescription(accessibilityDescription)
                setOnMenuItemClickListener {
                    webKitJavascriptApi.callMethod("custom_navigation_icon_clicked", null)
                    // Returning true marks the click as consumed after notifying the JavaScript
                    // side with no payload.
                    true
                }
            }
        }
        return true
    }

    fun disable(amount: Double, animate: Boolean, duration: Long) {
        if (!toolbarEnabled) return
        savedStatusBarColor = activity?.window?.statusBarColor
        toolbar.isFocusable = false
        with(toolbar) {
            menu.findItem(ViewIds.viewId)?.isEnabled = false
            // Only direct children and the one menu item are disabled; views nested deeper keep
            // their own state.
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    isEnabled = false
                    isFocusable = false
                }
            }
        }
        // amount becomes the overlay alpha. The flag flips only after the overlay is shown.
        showOverlay(amount, animate, duration)
        toolbarEnabled = false
    }

    fun enable(animate: Boolean, duration: Long) {
        if (toolbarEnabled) return
        toolbar.isFocusable = true
        with(toolbar) {
            menu.findItem(ViewIds.viewId)?.isEnabled = true
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    isEnabled = true
                    isFocusable = true
                }
            }
        }
        // Controls are re-enabled first, then the overlay fades and the status bar returns to the
        // colour saved by disable.
        hideOverlay(animate, duration)
        toolbarEnabled = true
    }

    fun setToolbarColor(color: String) {
        // A value without '#', such as ff0000, becomes #ff0000. Color.parseColor throws
        // IllegalArgumentException for text it cannot read.
        val parsedColor = Color.parseColor(
            if (!color.contains("#"))
                "#$color"
            else
                color
        )
        toolbar.apply {
            setTitleTextColor(parsedColor)
            navigationIcon?.setTint(parsedColor)
            menu.findItem(ViewIds.viewId)?.icon?.setTint(parsedColor)
        }
    }

    /**
     * Same tinting as setToolbarColor, but for an already parsed colour int.
     */
    fun setToolbarColorValue(color: Int) {
        toolbar.apply {
            setTitleTextColor(color)
            navigationIcon?.setTint(color)
            menu.findItem(ViewIds.viewId)?.icon?.setTint(color)
        }
    }

    fun setIconAction(fragment: Fragment, iconAction: ToolbarConfiguration.Action) {
        activity?.let {
            // BACK, CLOSE and NONE go through applyNavigationAction, and any other action hands
            // the fragment to setNavigationIcon. Nothing happens when the activity is unavailable.
            when (iconAction) {
                ToolbarConfiguration.Action.BACK,
                ToolbarConfiguration.Action.CLOSE,
                ToolbarConfiguration.Action.NONE -> toolbar.applyNavigationAction(it, iconAction)
                else -> toolbar.setNavigationIcon(fragment)
            }
        }
    }

    fun applyIconAction(iconAction: ToolbarConfiguration.Action) {
        activity?.let { toolbar.applyNavigationAction(it, iconAction) }
    }

    fun setToolbarVisibility(
        visibility: Int,
        animate: Boolean,
        duration: Long
    ) {
        // The instant path resets translation only if an earlier animated call may have left the
        // toolbar moved.
        if (!animate) {
            toolbar.visibility = visibility
            if (needsVisibilityReset) {
                animateToolbarIn(0)
                needsVisibilityReset = false
            }
            return
        }
        // Showing sets VISIBLE first so the slide-in can be seen. Hiding leaves visibility
        // unchanged and relies on the slide-out.
        if (visibility == View.VISIBLE) {
            toolbar.visibility = visibility
        }
        // The helper receives the requested visibility together with both slide actions.
        topBarUtils.dispatchVisibility(
            visibility,
            { animateToolbarIn(duration) },
            { animateToolbarOut(duration) }
        )
        needsVisibilityReset = true
    }

    fun setToolbarVisible(show: Boolean) {
        // Applies at once and does no translation reset, unlike the instant path of
        // setToolbarVisibility.
        toolbar.visibility = if (show) View.VISIBLE else View.GONE
    }

    // ---- Wrappers ----

    fun setInteractive(value: Boolean) {
        isInteractive = value
    }

    fun getInteractive(): Boolean = isInteractive

    fun setTitle(title: String?) {
        toolbar.setTitle(title)
    }

    fun setToolbarBackgroundColor(color: String) {
        toolbar.setBackground(color)
    }

    fun setToolbarBackground(color: Int) {
        toolbar.setBackgroundColor(color)
    }

    fun setToolbarElevation(elevation: Float) {
        toolbar.elevation = elevation
    }

    /**
     * Same as the instant part of setToolbarVisibility, but without the translation reset.
     */
    fun setVisibilityCode(visibility: Int) {
        toolbar.visibility = visibility
    }

    companion object ToolBarApiCompanion
}
