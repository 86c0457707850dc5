package com.quanerex.android.flox.engine;

import android.annotation.SuppressLint;

import actionbar.ActionBarConfigHolder;
import behaviours.BehaviourRegistry;
import com.quanerex.android.action.bar.andes.AndesHeaderBehaviour;
import header.HeaderAction;
import header.HeaderConfig;

public final class FloxAndesHeaderActivity extends BaseFloxActivity {

    /**
     * A transparent header with a single-space title, tied to FloxIds.SCROLL_VIEW_ID.
     */
    @Override
    @SuppressLint({"RestrictedApi", "CheckResult"})
    protected void configureBehaviours(BehaviourRegistry behaviourRegistry) {
        super.configureBehaviours(behaviourRegistry);
        AndesHeaderBehaviour.Builder builder = new AndesHeaderBehaviour.Builder()
                .setAction(HeaderAction.fromName("NONE"))
                .setTransparent(true)
                .setScrollViewId(FloxIds.SCROLL_VIEW_ID)
                .setTitle(" ");
        // A stored HeaderConfig, when present, is applied last. withConfig returns a more general
        // builder type, hence the cast back.
        HeaderConfig config = ActionBarConfigHolder.INSTANCE.getConfig();
        if (config != null) {
            builder = (AndesHeaderBehaviour.Builder) builder.withConfig(config);
        }
        behaviourRegistry.add(builder.build());
    }

    @Override
    protected void setupFlox() {
        setContentView(FloxLayouts.FLOX_ANDES_HEADER_ACTIVITY);
    }
}
