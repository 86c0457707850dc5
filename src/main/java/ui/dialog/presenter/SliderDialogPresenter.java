/*
 * Presenter for a paged SliderModal. bindButtons hands the buttons to the view, and onPageSelected
 * makes them visible only while the last page is selected.
 */
package ui.dialog.presenter;

import android.view.View;

import com.quanerex.android.draftandesui.model.SliderModal;

import ui.presenter.BasePresenter;
import views.SliderView;

public class SliderDialogPresenter extends BasePresenter<SliderView> {

    private final SliderModal modal;

    public SliderDialogPresenter(final SliderModal modal) {
        this.modal = modal;
    }

    public void bindButtons() {
        if (this.modal != null) {

            // Only the primary button decides this, so the secondary button may be passed as null.
            if (modal.getPrimaryButton() != null) {
                getView().showButtons(modal.getPrimaryButton(), modal.getSecondaryButton());
            }
        }
    }

    public void onPageSelected(final int position) {
        if (this.modal != null && this.modal.getContents() != null) {

            // With 3 contents, position 2 shows the buttons and positions 0 and 1 hide them with
            // GONE; an empty list gives -1, so no page shows them.
            if (position == (modal.getContents().size() - 1)) {
                getView().toggleButtons(View.VISIBLE);
            } else {
                getView().toggleButtons(View.GONE);
            }
        }
    }
}
