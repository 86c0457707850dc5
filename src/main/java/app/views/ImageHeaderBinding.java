/*
 * Typed view holder for the image header layout with a nested carousel: inflate creates the view
 * tree and hands its root to bind, which finds the image, the container and a nested block by id.
 * The nested block is passed to StickyModalBinding.bind, so its own children are checked as well,
 * and a failure there throws from that class naming an id inside the nested block. A binding is
 * returned only when every lookup succeeds.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources5.Id;
import resources.Layout;

public final class ImageHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView image;

    public final LinearLayout layout;

    public final StickyModalBinding nested;

    private ImageHeaderBinding(ConstraintLayout rootView, AppCompatImageView image,
            LinearLayout layout, StickyModalBinding nested) {
        this.rootView = rootView;
        this.image = image;
        this.layout = layout;
        this.nested = nested;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ImageHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the new root rather than parent, which bind
        // needs, while parent still supplies layout params; the view is then added by hand only
        // when asked.
        View root = inflater.inflate(Layout.image_header_nested_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = Id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = Id.container;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = Id.nested;
            View nested = ViewBindings.findChildViewById(rootView, id);
            if (nested == null) {
                break missingId;
            }
            StickyModalBinding nestedBinding = StickyModalBinding.bind(nested);

            return new ImageHeaderBinding((ConstraintLayout) rootView, image, layout,
                    nestedBinding);
        }
        // Each step assigns id before its lookup, so after a break id names the one that failed;
        // e.g. a missing container reports the container id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
