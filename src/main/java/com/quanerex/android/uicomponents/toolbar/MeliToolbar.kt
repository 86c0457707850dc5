/*
 * Extends the AppCompat Toolbar with a default look applied at construction and colors kept for
 * later calls. The constructor forces a placeholder title so the title view exists, then reads
 * ToolbarConfigurator's configuration for icon tint, title size, color and font, background and
 * elevation, and marks the title as an accessibility heading. iconTint is shared state: it tints
 * menu icons on inflateMenu and is handed to the back, close and drawer actions and to
 * NavigationIconFactory. Navigation is picked from ToolbarConfiguration.Action values, with DRAWER
 * downgraded when ToolbarConfigurator is not enabled.
 */
package com.quanerex.android.uicomponents.toolbar

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.annotation.RestrictTo
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import app.tabbar.TabBarExperiment
import com.quanerex.android.andesui.utils.AndesColors
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import toolbar.ToolbarConfigurator
import navigation.NavigationIconFactory

class MeliToolbar : Toolbar {
    private var customView: View? = null
    /**
     * Set to NoneNavigationAction in the constructor and replaced by applyNavigationAction;
     * getNavigationAction reports its action.
     */
    private var navigationAction: ToolbarNavigationAction

    @ColorInt
    private var titleColor = AndesColors.getColor(
        context,
        R.attr.andes_toolbar_title_text_color,
        ResourcesCompat.getColor(resources, R.color.andes_gray_500, context.theme)
    )

    /**
     * Starts like titleColor, but applyDefaultStyle replaces it from the toolbar configuration
     * inside the constructor. It is the default tint for menu and navigation icons.
     */
    @ColorInt
    private var iconTint = AndesColors.getColor(
        context,
        R.attr.andes_toolbar_title_text_color,
        ResourcesCompat.getColor(resources, R.color.andes_gray_500, context.theme)
    )
    private var titleSize = resources.getDimension(R.dimen.andes_toolbar_title_size)

    /**
     * Property initializers run before this body, so applyDefaultStyle can override the themed
     * defaults they set.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        navigationAction = NoneNavigationAction()
        applyDefaultStyle(context)
    }

    private fun updateTitleImportance(title: CharSequence?) {
        // Text other than null, empty or exactly one space is marked important for accessibility.
        // "Orders" gives YES, while the " " placeholder from ensureNonEmptyTitle gives NO.
        if (title != null && title.isNotEmpty() && title != " ") {
            getToolbarTextView()?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            getToolbarTextView()?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    private fun applyDefaultStyle(context: Context) {
        // Toolbar adds its title TextView only once the title is non-empty, so the placeholder
        // space is set first to let the size, font and heading steps below find a view.
        ensureNonEmptyTitle()
        val toolbarConfiguration = ToolbarConfigurator.getToolbarConfiguration()
        iconTint = AndesColors.getColor(
            context,
            toolbarConfiguration.backgroundColor,
            ResourcesCompat.getColor(resources, R.color.andes_gray_500, context.theme)
        )
        setTitleSize(toolbarConfiguration.closeIcon)
        setTitleColorInt(
            AndesColors.getColor(
                context,
                toolbarConfiguration.backgroundColor,
                ResourcesCompat.getColor(resources, R.color.andes_gray_500, context.theme)
            )
        )
        setBackgroundInt(
            AndesColors.getColor(
                context,
                toolbarConfiguration.elevation,
                ResourcesCompat.getColor(resources, R.color.andes_white_000, context.theme)
            )
        )
        elevation = resources.getDimension(toolbarConfiguration.navigationIcon)
        contentInsetStartWithNavigation = 0
        applyTitleFont(context, toolbarConfiguration.backIcon)
        setNavigationContentDescription(context.getString(R.string.andes_toolbar_navigation_icon_content_description))
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        // API 28 and later have a heading flag on the view; older versions get the same role
        // through an accessibility delegate.
        getToolbarTextView()?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.isAccessibilityHeading = true
            } else {
                setAccessibilityHeading(it)
            }
        }
    }

    private fun applyTitleFont(context: Context, font: Int) {
        // A missing font resource is logged to CrashTracker and the title falls back to
        // Typeface.DEFAULT instead of failing construction.
        getToolbarTextView()?.typeface = try {
            ResourcesCompat.getFont(context, font)
        } catch (e: Resources.NotFoundException) {
            CrashTracker.logException(TrackableException("Font resource not found ${e.message}"))
            Typeface.DEFAULT
        }
    }

    /**
     * Sets the title to a single space when it is null or empty.
     */
    private fun ensureNonEmptyTitle() {
        if (title.isNullOrEmpty()) {
            title = " "
        }
    }

    /**
     * Returns the first direct child that is a TextView, which the class treats as the title, or
     * null when there is none.
     */
    private fun getToolbarTextView(): TextView? {
        (0 until childCount).forEach { index ->
            val child = getChildAt(index)
            if (child is TextView) return child
        }
        return null
    }

    /**
     * The action supplies both the icon and its click listener, so the two change together.
     */
    private fun setNavigationAction(navigationAction: ToolbarNavigationAction) {
        navigationIcon = navigationAction.navigationIcon
        setNavigationOnClickListener(navigationAction.navigationListener)
    }

    /**
     * Throws Resources.NotFoundException for an id not in the menu, and items without an icon are
     * left as is. mutate keeps the tint from reaching other users of the same drawable resource.
     */
    fun tintMenuItemIcon(@IdRes itemId: Int, @ColorInt tint: Int = iconTint) {
        val item = menu.findItem(itemId)
            ?: throw Resources.NotFoundException("The icon id reference does not exist. You must add an existing icon id")
        item.icon?.let {
            it.mutate()
            it.setTint(tint)
        }
    }
    /**
     * Applies the given [ToolbarConfiguration.Action] to the toolbar.
     * [ToolbarConfiguration.Action.DRAWER] becomes [ToolbarConfiguration.Action.NONE] when the drawer is not enabled.
     */
    fun applyNavigationAction(activity: Activity, enumAction: ToolbarConfiguration.Action) {
        // Example: DRAWER while ToolbarConfigurator.isEnabled is false becomes NONE; every other
        // value passes through unchanged.
        val correctedAction = if (!ToolbarConfigurator.isEnabled && enumAction == ToolbarConfiguration.Action.DRAWER) {
            ToolbarConfiguration.Action.NONE
        } else {
            enumAction
        }

        this.navigationAction = when (correctedAction) {
            ToolbarConfiguration.Action.BACK -> BackNavigationAction(
                iconTint, activity
            )
            ToolbarConfiguration.Action.CLOSE -> CloseNavigationAction(
                iconTint, activity
            )
            ToolbarConfiguration.Action.DRAWER -> {
                ToolbarConfigurator.configureToolbar(activity, this@MeliToolbar)
                DrawerNavigationAction(iconTint, activity)
            }
            ToolbarConfiguration.Action.NONE -> NoneNavigationAction()
        }
        setNavigationAction(navigationAction)
    }

    fun getCustomView(): View =
        customView ?: throw ExceptionInInitializerError(
            "The customView reference is not initialized, therefore the customView can not be returned"
        )

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    internal fun getNavigationAction(): ToolbarConfiguration.Action {
        return navigationAction.action
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    internal fun setAccessibilityHeading(view: View) {
        // Replaces any delegate already on the view. The title is read each time node info is
        // built, so later title changes reach accessibility services without registering again.
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isHeading = true
                info.text = this@MeliToolbar.title
            }
        })
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Runs for every title change, including the placeholder space, so the title view's
        // accessibility importance follows the text.
        updateTitleImportance(title)
    }

    companion object

    fun setBackground(@ColorRes color: Int) {
        background = ColorDrawable(
            ResourcesCompat.getColor(
                resources,
                color,
                context.theme
            )
        )
    }

    fun setBackground(@ColorInt backgroundColor: String) {
        // A missing "#" is added, so "FF0000" becomes "#FF0000". parseColor throws
        // IllegalArgumentException for text it cannot read, and this overload lets it propagate.
        background = ColorDrawable(Color.parseColor(if (backgroundColor.startsWith("#")) backgroundColor else "#$backgroundColor"))
    }

    fun setNavigationIcon(action: ToolbarConfiguration.Action) {
        // Unlike applyNavigationAction, a DRAWER request with ToolbarConfigurator disabled shows
        // the back icon here. Only the icon changes, not the click listener.
        val correctedAction = if (!ToolbarConfigurator.isEnabled && action == ToolbarConfiguration.Action.DRAWER) {
            ToolbarConfiguration.Action.BACK
        } else {
            action
        }
        this.navigationIcon = NavigationIconFactory.create(context, iconTint, correctedAction)
    }

    fun setNavigationIcon(fragment: Fragment) {
        val context = fragment.requireContext()
        // Bottom bar off gives DRAWER, which applyNavigationAction may still turn into NONE. A
        // fragment tag listed as a tab route gives NONE, and anything else gives BACK.
        val navigationIcon = when {
            !TabBarExperiment.isBottomBarEnabled(context) -> ToolbarConfiguration.Action.DRAWER
            TabBarExperiment.containsRoute(fragment.tag) -> ToolbarConfiguration.Action.NONE
            else -> ToolbarConfiguration.Action.BACK
        }
        applyNavigationAction(fragment.requireActivity(), navigationIcon)
    }

    fun setBackgroundInt(@ColorInt color: Int) {
        background = ColorDrawable(color)
    }

    fun setTitleColor(@ColorRes color: Int) {
        titleColor = ResourcesCompat.getColor(resources, color, context.theme)
        setTitleTextColor(titleColor)
        setSubtitleTextColor(titleColor)
    }

    fun setTitleColor(@ColorInt textColorStr: String) {
        // An empty string is ignored. No "#" is added here, so "FF0000" is rejected by parseColor
        // and only logged, leaving the colors unchanged.
        if (textColorStr.isEmpty()) return
        try {
            val titleColor: Int = Color.parseColor(textColorStr)
            setTitleTextColor(titleColor)
            setSubtitleTextColor(titleColor)
        } catch (error: IllegalArgumentException) {
            CrashTracker.logExceptionWithContext("Invalid color",
                textColorStr,
                TrackableException("MeliToolbar: setTitleColor was called with an invalid color", error)
            )
        }
    }

    fun setTitleColorInt(@ColorInt color: Int) {
        titleColor = color
        setTitleTextColor(titleColor)
        setSubtitleTextColor(titleColor)
    }

    fun setTitleSize(@DimenRes size: Int) {
        titleSize = resources.getDimension(size)
        getToolbarTextView()?.let {
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the size is stored even
            // when no title view exists yet.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }
    }

    override fun setElevation(elevation: Float) {
        val minElevation = 0.1F
        // Any smaller value, zero or negative included, becomes 0.1: setElevation(0f) yields 0.1.
        super.setElevation(if (elevation < minElevation) minElevation else elevation)
    }

    override fun inflateMenu(resId: Int) {
        // Each inflated item is then tinted with the current iconTint through its item id.
        super.inflateMenu(resId)
        (0 until menu.size()).forEach { tintMenuItemIcon(menu.getItem(it).itemId) }
    }
}
