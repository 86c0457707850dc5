/*
 * View binding for the error-report layout: inflate or bind returns an instance that holds the
 * root column and its toolbar, each looked up once.
 */
package lib.report.android.inapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import lib.report.android.inapp.R;

/**
 * Binds in_app_report_activity_user_report_error: a column with the toolbar on top.
 */
public final class InAppReportActivityUserReportErrorBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Toolbar inAppReportToolbar;

    private InAppReportActivityUserReportErrorBinding(LinearLayout rootView, Toolbar inAppReportToolbar) {
        this.rootView = rootView;
        this.inAppReportToolbar = inAppReportToolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static InAppReportActivityUserReportErrorBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must add getRoot to a
        // container itself.
        return bind(inflater.inflate(R.layout.in_app_report_activity_user_report_error, null, false));
    }

    public static InAppReportActivityUserReportErrorBinding bind(View rootView) {
        // The cast throws ClassCastException if the root is not a LinearLayout, and the toolbar
        // field is null if findViewById finds no such id.
        return new InAppReportActivityUserReportErrorBinding((LinearLayout) rootView,
            rootView.findViewById(R.id.in_app_report_toolbar));
    }
}
