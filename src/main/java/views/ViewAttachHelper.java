package views;

import android.view.View;

/**
 * Called by a view once attached: asks for a new layout pass so that the view is measured again.
 */
public final class ViewAttachHelper {

    public static void onAttached(final View view) {
        view.requestLayout();
    }

    private ViewAttachHelper() {
    }
}
