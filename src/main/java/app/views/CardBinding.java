/*
 * Binds the card layout by inflating it straight into a parent and looking up its container,
 * layout, icon and title children. Unlike bindings that return a fresh root, this one keeps the
 * parent passed in as its root, so getRoot returns the caller's own view group.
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

public final class CardBinding implements ViewBinding {
  private final View rootView;

  public final ConstraintLayout container;

  public final ConstraintLayout layout;

  public final ImageView icon;

  public final AndesTextView title;

  private CardBinding(View rootView, ConstraintLayout container,
      ConstraintLayout layout, ImageView icon, AndesTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.layout = layout;
    this.icon = icon;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout is inflated straight into it and then bound from it. The
   * inflated view itself is not returned.
   */
  public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(Layout.card, parent);
    return bind(parent);
  }

  /**
   * rootView is kept as a plain View, so any view type works as the root as long as all four
   * children are found. The first child missing is reported by id.
   */
  public static CardBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      id = Id.cardContainer;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = Id.cardLayout;
      ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = Id.cardIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = Id.cardTitle;
      AndesTextView title = (AndesTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CardBinding(rootView, container, layout, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
