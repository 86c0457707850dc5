/*
 * Removes the current bottom sheet from the activity. It looks in the activity's content view for
 * a view tagged "bottom_sheet_tag", collapses it and detaches it from its parent, then completes
 * the callback.
 */
package com.quanerex.android.flox.engine.performers;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.andesui.bottomsheet.AndesBottomSheet;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.DismissBottomSheetEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class DismissBottomSheetPerformer implements EventPerformer<DismissBottomSheetEventData> {

    @Override
    public void perform(Flox flox,
                        FloxEvent<DismissBottomSheetEventData> event,
                        PerformerCallback callback) {

        AppCompatActivity activity = flox.getActivity();

        // With no activity there is nothing to search, but the callback below still completes.
        if (null != activity) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The tagged view is cast to AndesBottomSheet, so that tag must only ever be set on
            // sheets; findViewWithTag returns the first match, so one sheet is removed per call.
            AndesBottomSheet bottomSheet = (AndesBottomSheet) content.findViewWithTag("bottom_sheet_tag");

            if (null != bottomSheet) {
                bottomSheet.collapse();

                ViewParent parent = bottomSheet.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(bottomSheet);
                }
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
