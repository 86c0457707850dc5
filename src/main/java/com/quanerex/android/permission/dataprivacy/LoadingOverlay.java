/*
 * Adds a progress layout to the root view of a given view and removes it later. showLoading
 * inflates and starts the indicator, and must run on the UI thread. hideAfterDelay queues the
 * removal on the container, to run hideDelay milliseconds later.
 */
package com.quanerex.android.permission.dataprivacy;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.quanerex.android.andesui.progress.AndesProgressIndicatorIndeterminate;
import com.quanerex.android.andesui.progress.size.AndesProgressSize;
import com.quanerex.android.permission.PermissionLayouts;
import com.quanerex.android.permission.PermissionViewIds;

@Deprecated(forRemoval = true, since = "19")
public class LoadingOverlay {
    private final FragmentActivity activity;
    private final ViewGroup container;

    public LoadingOverlay(FragmentActivity activity, View view) {
        super();
        if (activity == null) {
            throw new UnsupportedOperationException("The context is required for the loading");
        }

        if (view == null) {
            throw new UnsupportedOperationException("The view is required for the loading");
        }

        this.activity = activity;
        // The root view is cast to ViewGroup, so a root that is not a ViewGroup throws
        // ClassCastException here.
        this.container = (ViewGroup) view.getRootView();
    }

    private void removeLoadingView() {
        // If no view with this id is found, nothing is removed, so hiding without a shown overlay
        // is harmless.
        View progress = container.findViewById(PermissionViewIds.dialogButtonView);

        if (progress != null) {
            container.removeView(progress);
        }
    }

    public void showLoading() {
        // Passing the container as root attaches the inflated layout to it directly. Each call
        // adds another copy.
        View.inflate(activity, PermissionLayouts.permissionRationaleLayout, container);
        AndesProgressIndicatorIndeterminate progress = container.findViewById(PermissionViewIds.dialogIconView);
        progress.setSize(AndesProgressSize.XLARGE);
        progress.start();
        progress.setVisibility(View.VISIBLE);
        progress.setBackgroundColor(Color.WHITE);
    }

    /**
     * Delay in milliseconds before the loading view is removed.
     */
    static int hideDelay = 100;

    public void hideAfterDelay() {
        // The task runs on the container's UI thread after the delay.
        container.postDelayed(createHideTask(), hideDelay);
    }

    Runnable createHideTask() {
        return () -> removeLoadingView();
    }
}
