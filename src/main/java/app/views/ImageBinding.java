/*
 * Wraps a layout whose root is a single ImageView, with no children to look up.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import resources.Layout;
import androidx.viewbinding.ViewBinding;

public final class ImageBinding implements ViewBinding {
  private final ImageView rootView;

  private ImageBinding(ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static ImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(Layout.image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only checks for null and casts. A root of another type throws ClassCastException, and no id
   * lookup can fail.
   */
  public static ImageBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageBinding((ImageView) rootView);
  }
}
