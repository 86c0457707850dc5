/*
 * Binds the bottom sheet layout. inflate builds the view tree, and bind looks up each required
 * child by id into a final field, failing at once if one is absent. The root must be a
 * CoordinatorLayout. It is cast rather than looked up, and it is exposed both through getRoot and
 * as the coordinator field. All lookups happen once in bind, so the fields stay fixed for the
 * binding's lifetime.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.quanerex.android.andesui.bottomsheet.header.AndesBottomSheetHeader;

import app.resources5.Id;
import resources.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final View view;

  public final ConstraintLayout container;

  public final FrameLayout frame;

  public final View divider;

  public final CoordinatorLayout coordinator;

  public final FrameLayout frame2;

  public final AndesBottomSheetHeader header;

  public final LinearLayout layout;

  public final ImageButton closeButton;

  private BottomSheetBinding(CoordinatorLayout rootView, View view,
      ConstraintLayout container, FrameLayout frame, View divider,
      CoordinatorLayout coordinator, FrameLayout frame2,
      AndesBottomSheetHeader header, LinearLayout layout,
      ImageButton closeButton) {
    this.rootView = rootView;
    this.view = view;
    this.container = container;
    this.frame = frame;
    this.divider = divider;
    this.coordinator = coordinator;
    this.frame2 = frame2;
    this.header = header;
    this.layout = layout;
    this.closeButton = closeButton;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false, so the root gets layout params from parent without being
   * added, then adds it only when asked. parent must be non-null if attachToParent is true.
   */
  public static BottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.bottomSheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and reports only the first one missing. A child of the
   * wrong class fails with ClassCastException instead, since each result is cast directly.
   */
  public static BottomSheetBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing child view.
    int id;
    missingId: {
      // id is set before each lookup, so on a break it still names the view that was not found.
      id = Id.bottomSheetView;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = Id.bottomSheetContainer;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = Id.bottomSheetFrame;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = Id.bottomSheetDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Taken from the root itself, so no id check applies. A root that is not a CoordinatorLayout
      // throws ClassCastException here.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = Id.bottomSheetSecondFrame;
      FrameLayout frame2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = Id.bottomSheetHeader;
      AndesBottomSheetHeader header = (AndesBottomSheetHeader) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = Id.bottomSheetLayout;
      LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = Id.bottomSheetCloseButton;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new BottomSheetBinding((CoordinatorLayout) rootView, view, container, frame, divider,
          coordinator, frame2, header, layout, closeButton);
    }
    // Turns the numeric id into its resource name, so the error message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
