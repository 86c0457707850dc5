/*
 * Binds a layout rooted at a ConstraintLayout that holds an icon and a thumbnail, both required.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanerex.android.andesui.thumbnail.AndesThumbnail;

import app.resources5.Id;
import resources.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThumbnailBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView icon;

  public final AndesThumbnail thumbnail;

  private ThumbnailBinding(ConstraintLayout rootView, AppCompatImageView icon,
      AndesThumbnail thumbnail) {
    this.rootView = rootView;
    this.icon = icon;
    this.thumbnail = thumbnail;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent supplies layout params, then adds the root to parent
   * only on request. parent must be non-null in that case.
   */
  public static ThumbnailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the icon before the thumbnail and reports the first one missing by resource name. The
   * root is cast to ConstraintLayout only after both are found.
   */
  public static ThumbnailBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      id = Id.thumbnailIcon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = Id.thumbnail;
      AndesThumbnail thumbnail = (AndesThumbnail) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ThumbnailBinding((ConstraintLayout) rootView, icon, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
