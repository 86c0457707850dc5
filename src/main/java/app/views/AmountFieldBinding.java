/*
 * Holds an amount-field edit text and its constraint-layout container as public mutable fields,
 * and exposes a root view through the ViewBinding contract.
 */
package app.views;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanerex.android.andesui.amountfield.utils.AndesAmountFieldEditText;

import androidx.viewbinding.ViewBinding;

public final class AmountFieldBinding implements ViewBinding {
  private View rootView;

  public AndesAmountFieldEditText amountField;

  public ConstraintLayout container;

  @Override
  public View getRoot() {
    return rootView;
  }
}
