/*
 * Flox activity that loads the FLOX_ANDES_HEADER_ACTIVITY layout and adds an Andes header
 * behaviour. The header is transparent, tied to the flox scroll view, shows the "NONE" action item
 * and a single-space title, and is then adjusted by any stored ActionBarConfig.
 */
package com.quanerex.android.flox.engine;

import android.annotation.SuppressLint;

import actionbar.ActionBarConfigHolder;
import actionbar.ActionItem;
import behaviours.BehaviourRegistry;
import com.quanerex.android.action.bar.andes.AndesHeaderBehaviour;
import config.ActionBarConfig;

public final class FloxAndesHeaderActivity extends BaseFloxActivity {

    @Override
    @SuppressLint({"RestrictedApi", "CheckResult"})
    protected void configureBehaviours(BehaviourRegistry behaviourRegistry) {
        super.configureBehaviours(behaviourRegistry);
        // The header is linked to the scroll view by FloxIds.SCROLL_VIEW_ID, so the layout loaded
        // in setupFlox needs a view with that id.
        AndesHeaderBehaviour.Builder builder = new AndesHeaderBehaviour.Builder()
                .withActionItem(ActionItem.of("NONE"))
                .setTransparent(true)
                .setScrollViewId(FloxIds.SCROLL_VIEW_ID)
                .setTitle(" ");
        // A stored ActionBarConfig, when present, is applied last. withConfig returns a more general
        // builder type, hence the cast back.
        ActionBarConfig config = ActionBarConfigHolder.INSTANCE.getConfig();
        if (config != null) {
            builder = (AndesHeaderBehaviour.Builder) builder.withConfig(config);
        }
        // Unlike FloxActivity, nothing is removed first; the header behaviour is added next to
        // whatever the superclass registered.
        behaviourRegistry.add(builder.build());
    }

    @Override
    protected void setupFlox() {
        setContentView(FloxLayouts.FLOX_ANDES_HEADER_ACTIVITY);
    }
}
