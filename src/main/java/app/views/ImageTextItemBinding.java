/*
 * Binds an icon and a title that are inflated straight into a caller's parent, which then serves
 * as the binding's root.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanerex.android.andesui.textview.AndesTextView;

import app.resources5.Id;
import resources.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextItemBinding implements ViewBinding {
  private final View rootView;

  public final ImageView icon;

  public final AndesTextView title;

  private ImageTextItemBinding(View rootView, ImageView icon,
      AndesTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected with a message naming it, since the layout is added into parent and
   * then bound from it.
   */
  public static ImageTextItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate overload attaches the inflated views to parent at once.
    inflater.inflate(Layout.imageTextItem, parent);
    return bind(parent);
  }

  /**
   * The root may be any View. Only the icon and title are required, and they are checked in that
   * order, with the first missing id reported.
   */
  public static ImageTextItemBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      id = Id.imageTextItemIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = Id.imageTextItemTitle;
      AndesTextView title = (AndesTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ImageTextItemBinding(rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
