/*
 * Binds the modal header layout: an image, a container, and a nested content view that is itself
 * bound through ModalBinding. The header binding therefore also gives access to the nested
 * binding's fields.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources5.Id;
import resources.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModalHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView image;

  public final LinearLayout container;

  public final ModalBinding content;

  private ModalHeaderBinding(LinearLayout rootView, AppCompatImageView image,
      LinearLayout container, ModalBinding content) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
    this.content = content;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ModalHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.modalHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModalHeaderBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      id = Id.modalHeaderImage;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = Id.modalHeaderContainer;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Only presence is checked here. ModalBinding.bind checks the content's own children and its
      // root type next.
      id = Id.modalHeaderContent;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // This call may throw for a view inside content, and then the message names that inner id,
      // not one from this layout. content must be an AndesStickyScrollView, or the cast in
      // ModalBinding.bind fails.
      ModalBinding binding_content = ModalBinding.bind(content);

      return new ModalHeaderBinding((LinearLayout) rootView, image, container, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
