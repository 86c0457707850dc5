/*
 * Shows a brick inside a bottom sheet added to the activity's content view. perform first
 * dispatches a "dismiss_bottom_sheet" event for the new brick id. It then builds a sheet tagged
 * "bottom_sheet_tag" and applies title, peek height, state, fit-content and content margin from
 * the data. Finally it sets the brick's view as content and adds the sheet to the content view.
 * That tag is the one DismissBottomSheetPerformer looks up.
 */
package com.quanerex.android.flox.engine.performers;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.andesui.bottomsheet.AndesBottomSheet;
import com.quanerex.android.andesui.bottomsheet.state.AndesBottomSheetState;
import com.quanerex.android.andesui.bottomsheet.title.AndesBottomSheetTitleAlignment;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.BottomSheetContentMargin;
import com.quanerex.android.flox.engine.event_data_models.BottomSheetFitContent;
import com.quanerex.android.flox.engine.event_data_models.BottomSheetState;
import com.quanerex.android.flox.engine.event_data_models.BottomSheetTextAlignment;
import com.quanerex.android.flox.engine.event_data_models.BottomSheetTitle;
import com.quanerex.android.flox.engine.event_data_models.DismissBottomSheetEventData;
import com.quanerex.android.flox.engine.event_data_models.ShowBottomSheetEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class ShowBottomSheetPerformer implements EventPerformer<ShowBottomSheetEventData> {

    @Override
    public void perform(Flox flox,
                        FloxEvent<ShowBottomSheetEventData> event,
                        PerformerCallback callback) {
        ShowBottomSheetEventData data = event.getData();
        AppCompatActivity activity = flox.getActivity();

        // Without data or a live activity nothing is shown, yet the callback still completes.
        if (null != data && null != activity) {
            String brickId = data.getBrickId();

            // Dismissal is requested before the new sheet is created or tagged.
            dismissPreviousSheet(flox, brickId);

            // The constructor state and title alignment are defaults; setState and applyTitle
            // below replace them from the data when given.
            AndesBottomSheet bottomSheet = new AndesBottomSheet(flox.getContext(),
                    0,
                    AndesBottomSheetState.EXPANDED,
                    null,
                    AndesBottomSheetTitleAlignment.LEFT_ALIGN);

            bottomSheet.setTag("bottom_sheet_tag");
            applyTitle(bottomSheet, data.getTitle());
            bottomSheet.setPeekHeight(data.getPeekHeight());
            bottomSheet.setState(BottomSheetState.Companion.fromString(data.getState()));
            bottomSheet.setFitContent(BottomSheetFitContent.Companion.fromString(data.getState()));
            bottomSheet.setContentMargin(BottomSheetContentMargin.Companion.fromString(data.getContentMargin()));
            setSheetContent(bottomSheet, flox, brickId);
            addSheetToActivity(activity, bottomSheet);
        }

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * If the content view cannot be found, the sheet is dropped without being shown.
     */
    private void addSheetToActivity(AppCompatActivity activity, AndesBottomSheet bottomSheet) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (null != content) {
            content.addView(bottomSheet);
        }
    }

    /**
     * The dismiss event carries only the id of the brick about to be shown and no tracking.
     */
    private void dismissPreviousSheet(Flox flox, String currentBrickId) {
        DismissBottomSheetEventData eventData = new DismissBottomSheetEventData.Builder()
                .setBrickId(currentBrickId)
                .build();

        FloxEvent<DismissBottomSheetEventData> event = new FloxEvent.FloxEventBuilder<DismissBottomSheetEventData>()
                .withData(eventData)
                .build("dismiss_bottom_sheet");

        flox.dispatchEvent(event);
    }

    /**
     * A brick that yields no view leaves the sheet empty, but the sheet is still added.
     */
    private void setSheetContent(AndesBottomSheet sheet, Flox flox, String brickId) {
        View brickView = flox.createView(flox.getBrick(brickId));
        if (brickView != null) {
            sheet.setContent(brickView);
        }
    }

    /**
     * A null title leaves the sheet untitled; a title without an alignment falls back to LEFT.
     */
    private void applyTitle(AndesBottomSheet sheet, BottomSheetTitle title) {
        if (null != title) {
            sheet.setTitleText(title.getText());
            BottomSheetTextAlignment alignment = title.getAlignment();
            if (null == alignment) {
                sheet.setTitleAlignment(BottomSheetTextAlignment.LEFT.getValue());
            } else {
                sheet.setTitleAlignment(alignment.getValue());
            }
        }
    }
}
