/*
 * Gives typed access to the in_app_browser_activity layout: inflate builds it without a parent,
 * and bind casts the root and finds the error frame once, keeping both in final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds in_app_browser_activity: a frame holding the error container of the in-app browser.
 */
public final class InAppBrowserActivityBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout inAppBrowserFrameLayoutError;

    private InAppBrowserActivityBinding(FrameLayout rootView, FrameLayout inAppBrowserFrameLayoutError) {
        this.rootView = rootView;
        this.inAppBrowserFrameLayoutError = inAppBrowserFrameLayoutError;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static InAppBrowserActivityBinding inflate(LayoutInflater inflater) {
        // The root is not attached, so the caller must add getRoot() to its own hierarchy, for
        // example with setContentView.
        return bind(inflater.inflate(R.layout.in_app_browser_activity, null, false));
    }

    public static InAppBrowserActivityBinding bind(View rootView) {
        // Throws ClassCastException if the root isn't a FrameLayout.
        return new InAppBrowserActivityBinding((FrameLayout) rootView,
            rootView.findViewById(R.id.in_app_browser_frame_layout_error));
    }
}
