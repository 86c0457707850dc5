package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables or disables a view together with every view inside it.
 */
public final class ViewEnabler {

    public static void setEnabled(final View view, final boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    private ViewEnabler() {
    }
}
