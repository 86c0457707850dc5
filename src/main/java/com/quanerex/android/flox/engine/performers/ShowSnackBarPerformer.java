/*
 * Shows a snackbar for a snackbar event, using the event's text, style and duration, with defaults
 * for missing values, and an optional action button. The shown snackbar is stored on the activity
 * when it is a FloxActivity. Tapping the button dismisses it, clears that stored reference and
 * dispatches the action's events in list order. The callback completes right after the snackbar is
 * shown, not when it closes.
 */
package com.quanerex.android.flox.engine.performers;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxActivity;
import com.quanerex.android.flox.engine.event_data_models.ShowSnackBarEventData;
import com.quanerex.android.flox.engine.event_data_models.SnackBarDuration;
import com.quanerex.android.flox.engine.event_data_models.SnackBarStyle;
import com.quanerex.android.flox.engine.flox_models.Action;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.util.List;

import app.button.TextButton;
import snackbar.ConformitySnackbar;

public class ShowSnackBarPerformer implements EventPerformer<ShowSnackBarEventData> {

    private void onSnackBarActionClick(final ConformitySnackbar snackBar, final AppCompatActivity activity, final Action buttonAction, final Flox flox, final View v) {
        snackBar.dismiss();
        // Clears the stored reference so the activity no longer points at a dismissed snackbar.
        setSnackBar(activity, null);
        List<FloxEvent> actions = buttonAction.getEvents();
        // Events dispatch one at a time in list order; a null or empty list dispatches nothing.
        if (actions != null && !actions.isEmpty()) {
            for (FloxEvent event : actions) {
                flox.dispatchEvent(event);
            }
        }
    }

    private void attachAction(final Flox flox, final AppCompatActivity activity, final Action buttonAction, final ConformitySnackbar snackBar) {
        snackBar.setAction(new TextButton(buttonAction.getText(), v -> onSnackBarActionClick(snackBar, activity, buttonAction, flox, v)));
    }

    @Override
    public void perform(final Flox flox, final FloxEvent<ShowSnackBarEventData> event, final PerformerCallback callback) {
        // The context must be an AppCompatActivity; the snackbar attaches to its
        // android.R.id.content view.
        final AppCompatActivity activity = (AppCompatActivity) flox.getContext();

        final ShowSnackBarEventData showSnackBarEventData = event.getData();
        final Action buttonAction = showSnackBarEventData.getAction();
        // A missing duration or style falls back to that enum's default before its value goes to
        // the snackbar.
        final SnackBarDuration duration =
                showSnackBarEventData.getDuration() == null ? SnackBarDuration
                        .getDefault() : showSnackBarEventData.getDuration();
        final SnackBarStyle style = showSnackBarEventData.getStyle() == null ? SnackBarStyle
                .getDefault() : showSnackBarEventData.getStyle();

        final ConformitySnackbar snackBar = new ConformitySnackbar(flox.getContext(), activity.findViewById(android.R.id.content), style.getValue(), showSnackBarEventData.getText(), duration.getValue());

        // A button appears only when the action has non-empty text, because that text is the
        // button label.
        if (buttonAction != null && !TextUtils.isEmpty(buttonAction.getText())) {
            attachAction(flox, activity, buttonAction, snackBar);
        }

        snackBar.show();
        // Stored after show, so the activity's reference points at the snackbar now on screen.
        setSnackBar(activity, snackBar);
        if (callback != null) {
            callback.onComplete();
        }
    }

    /* default */ void setSnackBar(final AppCompatActivity activity, final ConformitySnackbar snackBar) {
        // Other activity types keep no reference; passing null clears a FloxActivity's reference.
        if (activity instanceof FloxActivity) {
            ((FloxActivity) activity).setSnackbar(snackBar);
        }

    }
}
