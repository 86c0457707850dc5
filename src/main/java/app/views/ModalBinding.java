/*
 * Binds the modal content layout, whose root is a sticky scroll view that holds a content area, a
 * header, an image, a title and a subtitle. bind looks up the children in a fixed order and fails
 * on the first one absent. The scroll view is the root itself, so scrollView and getRoot return
 * the same object. ModalHeaderBinding calls bind on one of its own children, so this layout is
 * also reused inside the modal header.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanerex.android.andesui.modal.views.AndesModalHeaderTypeComponent;
import com.quanerex.android.andesui.modal.views.AndesModalImageComponent;
import com.quanerex.android.andesui.stickyscrollview.AndesStickyScrollView;
import com.quanerex.android.andesui.textview.AndesTextView;

import app.resources5.Id;
import resources.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModalBinding implements ViewBinding {
  private final AndesStickyScrollView rootView;

  public final LinearLayout content;

  public final AndesModalHeaderTypeComponent header;

  public final AndesModalImageComponent image;

  public final AndesStickyScrollView scrollView;

  public final AndesTextView title;

  public final AndesTextView subtitle;

  private ModalBinding(AndesStickyScrollView rootView, LinearLayout content,
      AndesModalHeaderTypeComponent header, AndesModalImageComponent image,
      AndesStickyScrollView scrollView, AndesTextView title,
      AndesTextView subtitle) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.image = image;
    this.scrollView = scrollView;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  public AndesStickyScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, to take parent's layout params, then attaches only on request.
   * parent must be non-null when attachToParent is true.
   */
  public static ModalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(Layout.modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModalBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      id = Id.modalContent;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = Id.modalHeader;
      AndesModalHeaderTypeComponent header = (AndesModalHeaderTypeComponent) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = Id.modalImage;
      AndesModalImageComponent image = (AndesModalImageComponent) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it has no id. A root of another type throws
      // ClassCastException here.
      AndesStickyScrollView scrollView = (AndesStickyScrollView) rootView;

      id = Id.modalTitle;
      AndesTextView title = (AndesTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The subtitle is found by the same id that ImageTextBinding uses for its title.
      id = Id.textLabel;
      AndesTextView subtitle = (AndesTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ModalBinding((AndesStickyScrollView) rootView, content, header, image, scrollView,
          title, subtitle);
    }
    // Maps the id of the view that caused the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
