/*
 * Typed view holder for a block whose root is itself a sticky scroll view, exposing a content
 * layout, a header component and a title text. It has no inflate method and is built only through
 * bind, which ImageHeaderBinding calls on its nested child. The root doubles as the scrollView
 * field, so getRoot() and scrollView return the same object.
 */
package app.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quanerex.android.andesui.modal.views.AndesModalHeaderTypeComponent;
import com.quanerex.android.andesui.stickyscrollview.AndesStickyScrollView;
import com.quanerex.android.andesui.textview.AndesTextView;

import app.resources5.Id;

public final class StickyModalBinding implements ViewBinding {
    private final AndesStickyScrollView rootView;

    public final LinearLayout layout;

    public final AndesModalHeaderTypeComponent header;

    public final AndesStickyScrollView scrollView;

    public final AndesTextView titleText;

    private StickyModalBinding(AndesStickyScrollView rootView, LinearLayout layout,
            AndesModalHeaderTypeComponent header, AndesStickyScrollView scrollView,
            AndesTextView titleText) {
        this.rootView = rootView;
        this.layout = layout;
        this.header = header;
        this.scrollView = scrollView;
        this.titleText = titleText;
    }

    @Override
    public AndesStickyScrollView getRoot() {
        return rootView;
    }

    /**
     * Checks contentLayout then header, casts the root, then checks titleText; a missing id throws
     * NullPointerException naming it, and a root of another type throws ClassCastException at the
     * cast.
     */
    public static StickyModalBinding bind(View rootView) {
        int id;
        missingId: {
            id = Id.contentLayout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = Id.header;
            AndesModalHeaderTypeComponent header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The root view itself is the scroll view.
            AndesStickyScrollView scrollView = (AndesStickyScrollView) rootView;

            id = Id.titleText;
            AndesTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new StickyModalBinding((AndesStickyScrollView) rootView, layout, header,
                    scrollView, titleText);
        }
        // Because the scroll view needs no lookup, id can only name contentLayout, header or
        // titleText here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
