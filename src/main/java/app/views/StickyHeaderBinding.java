/*
 * Typed view holder for the sticky header layout: a container, a content layout, a header
 * component and a sticky scroll view under a ConstraintLayout root. inflate builds the tree and
 * defers to bind, which resolves the four ids in order, returns a binding only when all are found,
 * and otherwise throws a NullPointerException naming the first absent id. Unlike
 * StickyModalBinding, the scroll view here is a child found by id, not the root.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.modal.views.AndesModalHeaderTypeComponent;
import com.quanerex.android.andesui.stickyscrollview.AndesStickyScrollView;

import app.resources5.Id;
import resources.Layout;

public final class StickyHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout layout;

    public final LinearLayout secondaryLayout;

    public final AndesModalHeaderTypeComponent header;

    public final AndesStickyScrollView scrollView;

    private StickyHeaderBinding(ConstraintLayout rootView, LinearLayout layout,
            LinearLayout secondaryLayout, AndesModalHeaderTypeComponent header,
            AndesStickyScrollView scrollView) {
        this.rootView = rootView;
        this.layout = layout;
        this.secondaryLayout = secondaryLayout;
        this.header = header;
        this.scrollView = scrollView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static StickyHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating detached returns the new root rather than parent, which bind requires;
        // attaching is then done with addView.
        View root = inflater.inflate(Layout.sticky_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StickyHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = Id.container;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            // Both this view and the container are LinearLayouts, so swapping their ids in the
            // layout would still bind without error, only with the two fields holding each other's
            // views.
            id = Id.contentLayout;
            LinearLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondaryLayout == null) {
                break missingId;
            }

            id = Id.stickyHeader;
            AndesModalHeaderTypeComponent header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = Id.scrollView;
            AndesStickyScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            return new StickyHeaderBinding((ConstraintLayout) rootView, layout, secondaryLayout,
                    header, scrollView);
        }
        // id holds the last value assigned, which is the id whose lookup failed; e.g. a missing
        // scroll view names the scrollView id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
