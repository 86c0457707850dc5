/*
 * Binds a layout rooted at a ConstraintLayout that holds an icon and a title. The root is also
 * exposed as the container field, so both refer to one object.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanerex.android.andesui.textview.AndesTextView;

import app.resources5.Id;
import resources.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final ConstraintLayout container;

  public final AndesTextView title;

  private ImageTextBinding(ConstraintLayout rootView, ImageView icon,
      ConstraintLayout container, AndesTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.imageText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the icon first, then the title, and names the first one missing in the thrown
   * exception.
   */
  public static ImageTextBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      id = Id.imageTextIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it needs no id and can never be reported
      // missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // ModalBinding uses the same id for its subtitle. Each lookup searches only under its own
      // rootView, so sharing the id does not cross layouts.
      id = Id.textLabel;
      AndesTextView title = (AndesTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ImageTextBinding((ConstraintLayout) rootView, icon, container, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
