/*
 * Typed view holder for the pager layout item, combining an image, a container, a page indicator
 * and a pager under a ConstraintLayout root. inflate creates the views and passes the root to
 * bind, which checks the four children in that order and stops at the first missing one. Only a
 * complete set reaches the private constructor, so every public field is non-null on a returned
 * binding.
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

import com.quanerex.android.andesui.pageviewer.AndesViewPager;
import com.quanerex.android.andesui.pageviewer.PageIndicator;

import app.resources5.Id;
import resources.Layout;

public final class PagerLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView image;

    public final LinearLayout layout;

    public final PageIndicator indicator;

    public final AndesViewPager pager;

    private PagerLayoutBinding(ConstraintLayout rootView, AppCompatImageView image,
            LinearLayout layout, PageIndicator indicator, AndesViewPager pager) {
        this.rootView = rootView;
        this.image = image;
        this.layout = layout;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PagerLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the item root itself; passing parent still
        // lets the inflater build layout params for it.
        View root = inflater.inflate(Layout.pager_layout_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerLayoutBinding bind(View rootView) {
        int id;
        // Each branch stores the id before searching so that, after a break, the message can name
        // exactly the lookup that failed.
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

            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new PagerLayoutBinding((ConstraintLayout) rootView, image, layout, indicator,
                    pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
