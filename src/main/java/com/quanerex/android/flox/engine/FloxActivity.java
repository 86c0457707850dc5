/*
 * Flox activity that loads the FLOX_ACTIVITY layout and, after the inherited behaviours are set,
 * replaces any ActionBarBehaviour with one whose action is NONE.
 */
package com.quanerex.android.flox.engine;

import android.annotation.SuppressLint;

import behaviours.BehaviourRegistry;
import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.normal.ActionBarBehaviour;

public final class FloxActivity extends BaseFloxActivity {

    @Override
    @SuppressLint({"RestrictedApi", "CheckResult"})
    protected void configureBehaviours(final BehaviourRegistry behaviourRegistry) {
        super.configureBehaviours(behaviourRegistry);
        // The lookup runs after super.configureBehaviours, so a behaviour added there is removed
        // before the replacement is added.
        ActionBarBehaviour registryBehaviour = behaviourRegistry.getBehaviour(ActionBarBehaviour.class);
        if (registryBehaviour != null) {
            behaviourRegistry.remove(registryBehaviour);
        }
        behaviourRegistry.add(new ActionBarBehaviour.Builder()
                .withAction(ActionBarComponent.Action.NONE)
                .build()
        );
    }

    @Override
    protected void setupFlox() {
        setContentView(FloxLayouts.FLOX_ACTIVITY);
    }
}
