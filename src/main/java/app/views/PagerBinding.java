/*
 * Typed view holder for the pager item layout, exposing its container, page indicator and pager.
 * inflate builds the view tree and delegates to bind, which looks the three children up in order
 * and either returns a binding over them or throws for the first id not found. The root must be a
 * ConstraintLayout or the final cast throws ClassCastException.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.pageviewer.AndesViewPager;
import com.quanerex.android.andesui.pageviewer.PageIndicator;

import app.resources5.Id;
import resources.Layout;

public final class PagerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout layout;

    public final PageIndicator indicator;

    public final AndesViewPager pager;

    private PagerBinding(ConstraintLayout rootView, ConstraintLayout layout,
            PageIndicator indicator, AndesViewPager pager) {
        this.rootView = rootView;
        this.layout = layout;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(Layout.pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerBinding bind(View rootView) {
        int id;
        missingId: {
            id = Id.container;
            // The container id is read here as a ConstraintLayout, while ImageHeaderBinding reads
            // the same id as a LinearLayout; the type comes from the assignment, so a layout with
            // another type under this id throws ClassCastException here.
            ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = Id.indicator;
            PageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = Id.pager;
            AndesViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            return new PagerBinding((ConstraintLayout) rootView, layout, indicator, pager);
        }
        // Reached only by a break; id names the failed lookup, e.g. a missing pager gives the
        // pager id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
