package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

public final class ActivityBrickDisplayer {

    /**
     * Sets the view representation for the given brick's id
     * as the custom view of the activity's action bar.
     * The calling activity must extend {@link AbstractActivity}.
     *
     * @param flox    The {@link Flox} instance
     * @param brickId The brick's id
     */
    public static void showBrick(Flox flox, String brickId) {
        FloxBrick brick = flox.getBrick(brickId);
        if (brick != null) {
            View view = flox.createView(brick);
            // The context must be an AbstractActivity, or this cast throws ClassCastException.
            AppCompatActivity activity = (AbstractActivity) flox.getContext();
            // The custom view fills the whole action bar.
            ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            activity.getSupportActionBar().setCustomView(view, layoutParams);
        }
    }
}
