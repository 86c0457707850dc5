/*
 * Two static helpers restyle an activity's bars and share no state, so they can be called in any
 * order. One passes a navigation style and an action item built from an event string to the
 * activity's navigation and action bar components. The other sets the status bar color and turns
 * its light-icon mode on or off.
 */
package app.remedy.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.core.behaviour.navigation.NavigationComponent;

import actionbar.ActionItem;

public final class ActivityBarUtils {

    public static void applyNavigationStyle(
        @NonNull final AbstractActivity activity,
        @NonNull final NavigationComponent.Style style,
        @NonNull final String event
    ) {
        // Either component may be missing; each lookup is null-checked on its own, so an activity
        // without navigation still gets its action item set.
        final NavigationComponent viewComponent = activity
            .getComponent(NavigationComponent.class);
        if (viewComponent != null) {
            viewComponent.navigate(style);
        }

        final ActionBarComponent actionBarComponent = activity
            .getComponent(ActionBarComponent.class);
        if (actionBarComponent != null) {
            actionBarComponent.setActionItem(ActionItem.of(event));
        }
    }

    public static void applyStatusBarStyle(
        @NonNull final Activity activity,
        @ColorRes final int colorRes,
        final boolean isLightModeForStatusBar
    ) {
        final Window statusBarWindow = activity.getWindow();
        // The status bar color only takes effect when the window draws system bar backgrounds and
        // translucent status is off, so both flags are adjusted before the color is set.
        statusBarWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        statusBarWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        statusBarWindow.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        // The current visibility flags are read and only the light-status-bar bit is set or
        // cleared, so any other flags already on the decor view are kept.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags = isLightModeForStatusBar ?
            flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        statusBarWindow.getDecorView().setSystemUiVisibility(flags);
    }

}
