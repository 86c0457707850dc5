/*
 * Wraps a layout whose root is a ProgressBar, exposing it both through getRoot and as the
 * progressBar field.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import resources.Layout;
import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {
  private final ProgressBar rootView;

  public final ProgressBar progressBar;

  private ProgressBinding(ProgressBar rootView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }

  public static ProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layout.progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs no id lookups: after the null check the root is cast once, and the same object fills
   * both fields. A root of another type throws ClassCastException.
   */
  public static ProgressBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ProgressBar progressBar = (ProgressBar) rootView;

    return new ProgressBinding((ProgressBar) rootView, progressBar);
  }
}
