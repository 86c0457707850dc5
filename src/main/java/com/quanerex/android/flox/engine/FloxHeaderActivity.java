/*
 * Flox host activity that shows a scrolling global header. It swaps any registered header action
 * bar behaviour for one built here, and setupFlox loads the header layout instead of doing
 * anything else.
 */
package com.quanerex.android.flox.engine;

import android.annotation.SuppressLint;

import com.google.android.material.appbar.AppBarLayout;

import behaviours.BehaviourRegistry;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.header.HeaderActionBarBehaviour;

/**
 * The default container {@link Activity} to host a {@link Flox} instance displaying a global header.
 */
public final class FloxHeaderActivity extends BaseFloxActivity {

    @Override
    @SuppressLint({ "RestrictedApi", "CheckResult" })
    protected void configureBehaviours(final BehaviourRegistry behaviourRegistry) {
        super.configureBehaviours(behaviourRegistry);

        // A header behaviour already in the registry, for example one added by the superclass
        // call, is removed so the one built below takes its place.
        final HeaderActionBarBehaviour behaviour = behaviourRegistry.getBehaviour(HeaderActionBarBehaviour.class);
        if (behaviour != null) {
            behaviourRegistry.remove(behaviour);
        }
        // The header scrolls with the content through SCROLL_FLAG_SCROLL, uses action NONE and is
        // inflated from the scrolling header layout.
        final HeaderActionBarBehaviour headerActionBarBehaviour = new HeaderActionBarBehaviour
                .HeaderBuilder()
                .withAction(ActionBarComponent.Action.NONE)
                .withHeaderScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
                .withHeaderLayout(R.layout.ui_fury_scrolling_header_layout)
                .build();
        behaviourRegistry.add(headerActionBarBehaviour);
    }

    @Override
    protected void setupFlox() {
        setContentView(R.layout.flox_header_activity_layout);
    }
}
