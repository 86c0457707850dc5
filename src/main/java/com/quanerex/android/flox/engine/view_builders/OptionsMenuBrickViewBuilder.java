/*
 * Builder for menu bricks that creates no view of its own. Binding resolves a container brick
 * through FloxBrickFinder and binds it into the given view, then asks the activity to rebuild its
 * options menu when the brick has a header brick.
 */
package com.quanerex.android.flox.engine.view_builders;

import android.view.View;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxBrickFinder;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;

public class OptionsMenuBrickViewBuilder implements BrickViewBuilder<View, Object> {

    private final FloxBrickFinder menuResolver;

    public OptionsMenuBrickViewBuilder() {
        menuResolver = new FloxBrickFinder();
    }

    @Override
    public View createView(Flox flox) {
        return null;
    }

    @Override
    public void bindView(Flox flox, View view, FloxBrick<Object> brick) {
        // Show container brick
        final FloxBrick containerBrick = menuResolver.resolveContainer(brick);
        // With no container there is nothing to bind, yet the menu check still runs.
        if (containerBrick != null) {
            flox.bindBrick(view, containerBrick);
        }

        invalidateMenu(flox, brick);
    }

    /**
     * Invalidates the menu if it's part of the header.
     */
    private void invalidateMenu(Flox flox, FloxBrick brick) {
        if (menuResolver.getHeaderBrick(brick) != null) {
            flox.getAppCompatActivityDeprecated().invalidateOptionsMenu();
        }
    }
}
