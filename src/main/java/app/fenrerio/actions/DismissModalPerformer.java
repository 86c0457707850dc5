/*
 * Handles a dismiss-modal event by looking up a DialogFragment in the activity's support fragment
 * manager under the tag carried in the event data, dismissing it when found, then signalling
 * completion to the callback.
 */
package app.fenrerio.actions;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.render.DismissModalEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.performers.EventPerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;

public class DismissModalPerformer implements EventPerformer<DismissModalEventData> {

    @Override
    public void perform(Flox flox, FloxEvent<DismissModalEventData> floxEvent, PerformerCallback performerCallback) {
        FragmentActivity activity = flox.getAppCompatActivityDeprecated();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A fragment under this tag that is not a DialogFragment makes the cast throw; a null
        // lookup casts without error and is skipped below.
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(floxEvent.getData().getModalTag());
        if(dialog != null) {
            dialog.dismiss();
        }
        // Completion is reported whether or not a dialog was found, and a null callback is
        // skipped.
        if(performerCallback != null) {
            performerCallback.onComplete();
        }
    }
}
