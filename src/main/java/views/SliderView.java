package views;

import com.quanerex.android.draftandesui.model.PrimaryButton;
import com.quanerex.android.draftandesui.model.SecondaryButton;

import mvp.MvpView;

/**
 * A slider modal: shows its buttons and shows or hides them as the pages turn.
 */
public interface SliderView extends MvpView {
    void showButtons(PrimaryButton primaryButton, SecondaryButton secondaryButton);

    void toggleButtons(int visibility);
}
