/*
 * Binds the report form's layout by looking up its views by id once, when the binding is built.
 * inflate never lets the inflater attach the view; it adds the root to the parent itself when
 * asked, and then wraps it.
 */
package com.quanerex.android.in_app_report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quanerex.android.andesui.textfield.AndesTextfield;
import com.quanerex.android.in_app_report.R;

/**
 * Binds in_app_report_user_report_error: the report's title and description, the gallery button
 * and the grid of attached images, on a coordinator that hosts the snackbar.
 */
public final class InAppReportUserReportErrorBinding implements ViewBinding {
    /**
     * The layout's root must be a CoordinatorLayout, because inflate casts it without a check.
     */
    private final CoordinatorLayout rootView;

    public final AndesTextfield inAppReportTitle;
    public final AndesTextfield inAppReportDescription;
    public final Button inAppReportButtonSelectImageFromGallery;
    public final RecyclerView recyclerView;

    /**
     * findViewById returns null for an id missing from the layout, so a field can be null even
     * though it is final.
     */
    private InAppReportUserReportErrorBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        this.inAppReportTitle = rootView.findViewById(R.id.in_app_report_title);
        this.inAppReportDescription = rootView.findViewById(R.id.in_app_report_description);
        this.inAppReportButtonSelectImageFromGallery =
            rootView.findViewById(R.id.in_app_report_button_select_image_from_gallery);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static InAppReportUserReportErrorBinding inflate(LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still takes layout parameters from a given parent, but
        // never adds the view to it.
        View root = inflater.inflate(R.layout.in_app_report_user_report_error, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return new InAppReportUserReportErrorBinding((CoordinatorLayout) root);
    }
}
