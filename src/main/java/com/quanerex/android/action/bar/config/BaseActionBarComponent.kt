/*
 * Configures an activity's support action bar from an ActionItem. Each call stores the item, picks
 * the navigation mode and click listener from its type string, then tints and sets the home
 * indicator on a main-thread coroutine. A second coroutine waits for that icon job, then calls
 * NavigationRegistry.execute. All coroutines share one supervisor-backed scope.
 */
package com.quanerex.android.action.bar.config

import actionbar.ActionCallback
import actionbar.Colors
import actionbar.ActionBarStyle
import actionbar.Strings
import actionbar.Icons
import actionbar.ActionItem
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quanerex.android.action.bar.ActionBarComponent
import com.quanerex.android.andesui.utils.AndesColors
import com.quanerex.android.commons.navigation.NavigationRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class BaseActionBarComponent(
    val activity: AppCompatActivity,
    private val toolbar: Toolbar?
) : ActionBarComponent {

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others or the
     * scope.
     */
    private val parentJob = SupervisorJob()
    /**
     * Dispatchers.Main keeps drawable loading and action bar updates on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.plus(parentJob))
    /**
     * Overwritten by each setActionItem call, so it refers only to the latest icon job.
     */
    private var actionJob: Job? = null
    /**
     * Never assigned, so createNavigationListener and createNoneListener both return null.
     */
    private val defaultClickListener: View.OnClickListener? = null
    private var actionItem: ActionItem? = null

    fun createNavigationListener(activity: Activity): View.OnClickListener? {
        return defaultClickListener
    }

    fun createNoneListener(activity: Activity): View.OnClickListener? {
        return defaultClickListener
    }

    /**
     * The callback gets the first say: if shouldConsume returns true, the back press is skipped. A
     * null callback always triggers onBackPressed.
     */
    fun createBackListener(activity: Activity, callback: ActionCallback?): View.OnClickListener =
        View.OnClickListener { view ->
            if (callback == null || !callback.shouldConsume()) {
                activity.onBackPressed()
            }
        }

    /**
     * Behaves the same as the back listener. Only the icon chosen in setActionItem differs.
     */
    fun createCloseListener(activity: Activity, callback: ActionCallback?): View.OnClickListener =
        View.OnClickListener { view ->
            if (callback == null || !callback.shouldConsume()) {
                activity.onBackPressed()
            }
        }

    @SuppressLint("ResourceType")
    override fun setActionItem(action: ActionItem) {
        // Stored before the supportActionBar check, so getActionItem returns it even when nothing
        // is applied.
        actionItem = action

        val actionBar = activity.supportActionBar ?: return
        // Stays 0 for NAVIGATION, NONE and any unmatched type, so the coroutine changes no icon.
        // For example, "NONE" leaves the indicator as it was.
        var drawableRes = 0
        action.callback.also { callback ->
            when (action.type) {
                "NAVIGATION" -> {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    toolbar?.setNavigationOnClickListener(createNavigationListener(activity))
                }

                "BACK" -> {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    drawableRes = Icons.backIcon
                    toolbar?.setNavigationOnClickListener(createBackListener(activity, callback))
                    // Only BACK sets a content description. CLOSE leaves the previous one.
                    toolbar?.setNavigationContentDescription(Strings.backDescription)
                }

                "NONE" -> {
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    toolbar?.setNavigationOnClickListener(createNoneListener(activity))
                }

                "CLOSE" -> {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    drawableRes = Icons.closeIcon
                    toolbar?.setNavigationOnClickListener(createCloseListener(activity, callback))
                }
            }
            // Launched even when drawableRes is 0, so the join below still completes and
            // navigation runs for every type.
            actionJob = scope.launch {
                if (drawableRes != 0) {
                    val drawable = AppCompatResources.getDrawable(activity, drawableRes)?.let {
                        DrawableCompat.wrap(it)
                    }
                    // A nonzero iconRes is read as a color state list resource and overrides the
                    // style tint.
                    val colorStateList = if (action.iconRes != 0) {
                        ResourcesCompat.getColorStateList(activity.resources, action.iconRes, activity.theme)
                    } else {
                        // Otherwise the current style's iconTint is resolved, falling back to
                        // defaultIconColor.
                        ColorStateList.valueOf(
                            AndesColors.resolveColor(
                                activity,
                                ActionBarStyle.Settings.current().iconTint(),
                                activity.getColor(Colors.defaultIconColor)
                            )
                        )
                    }
                    // If the drawable lookup returned null, the home indicator stays unchanged.
                    drawable?.let { ndrawable ->
                        DrawableCompat.setTintList(ndrawable, colorStateList)
                        actionBar.setHomeAsUpIndicator(ndrawable)
                    }
                }
            }

            // Once the icon update is done, notify navigation, then release the job and its children.
            actionJob?.apply {
                // Runs on the same scope and waits for the icon job before notifying the registry.
                scope.launch {
                    join()
                    NavigationRegistry.execute()
                }.invokeOnCompletion {
                    // cancelChildren cancels only this call's job children, leaving work from
                    // other setActionItem calls running.
                    cancel()
                    cancelChildren()
                }
            }
        }
    }

    /**
     * Throws when the component was built without a toolbar.
     */
    override fun getView(): View = toolbar ?: throw NullPointerException("Toolbar is null!")

    override fun getActionItem(): ActionItem? = actionItem

    /**
     * Builds the item through the action, then takes the same path as a direct setActionItem call.
     */
    override fun addAction(action: ActionBarComponent.Action) {
        val actionBarItem = action.create()
        setActionItem(actionBarItem)
    }
}
