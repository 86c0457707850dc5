/*
 * Binds a layout rooted at a LinearLayout that holds a title, two image buttons, a divider and a
 * constraint-layout container. The root doubles as the content field. The other five views are
 * looked up by id in bind, which stops at the first one missing.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanerex.android.andesui.textview.AndesTextView;

import app.resources5.Id;
import resources.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextButtonsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AndesTextView title;

  public final LinearLayout content;

  public final ImageButton firstButton;

  public final ImageButton secondButton;

  public final View divider;

  public final ConstraintLayout container;

  private TextButtonsBinding(LinearLayout rootView, AndesTextView title,
      LinearLayout content, ImageButton firstButton,
      ImageButton secondButton, View divider,
      ConstraintLayout container) {
    this.rootView = rootView;
    this.title = title;
    this.content = content;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.divider = divider;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent supplies layout params, and adds the view only when
   * attachToParent is true. parent must be non-null in that case.
   */
  public static TextButtonsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.textButtons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextButtonsBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      id = Id.textButtonsTitle;
      AndesTextView title = (AndesTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so content and getRoot are one object and no id
      // is needed. A root of another type throws ClassCastException.
      LinearLayout content = (LinearLayout) rootView;

      id = Id.textButtonsFirstButton;
      ImageButton firstButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = Id.textButtonsSecondButton;
      ImageButton secondButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = Id.textButtonsDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Checked last, so if several children are absent, the error names an earlier one, not this
      // one.
      id = Id.textButtonsContainer;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new TextButtonsBinding((LinearLayout) rootView, title, content, firstButton,
          secondButton, divider, container);
    }
    // Resolves the id left by the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
