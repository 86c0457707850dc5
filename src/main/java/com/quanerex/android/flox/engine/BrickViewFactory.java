/*
 * Builds and binds brick views by UI type. It maps each type string to a builder class and creates
 * a new builder by reflection for each request, falling back to an UnknownBrickBuilder for
 * unregistered types. createView tags the view with its brick id, binds it, and for FrameLayout
 * views watches the brick's parent LiveData. The observer draws an overlay view tagged
 * "overlay_id" into the frame and removes it again.
 */
package com.quanerex.android.flox.engine;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.view_builders.BrickViewBuilder;
import com.quanerex.android.flox.engine.view_builders.UnknownBrickBuilder;
import flox.support.ReflectionUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class BrickViewFactory implements Serializable {


    private static final long serialVersionUID = 6101038771111904339L;
    /**
     * Classes rather than instances are stored, so builders keep no state between calls.
     */
    private final Map<String, Class<? extends BrickViewBuilder>> builders;

    public BrickViewFactory() {
        builders = new HashMap<>();
    }

    private void removeOverlay(View view) {
        // Callers reach this only for FrameLayout views; any other view would fail the cast.
        final FrameLayout parent = (FrameLayout) view;
        parent.removeView(parent.findViewWithTag("overlay_id"));
    }

    public View createView(Flox flox, FloxBrick floxBrick) {
        BrickViewBuilder builder = getBuilder(floxBrick.getUiType());
        LiveData<FloxBrick> liveData = floxBrick.getParentLiveData();

        if (liveData != null) {
            // Drops every observer this activity holds on the LiveData, so overlay observers from
            // an earlier build of the same brick stop firing before a new one is attached.
            liveData.removeObservers(flox.getAppCompatActivityDeprecated());
        }

        View view = builder.build(flox, floxBrick);
        if (view != null) {
            view.setTag(floxBrick.getId());

            builder.bindView(flox, view, floxBrick);
            // The observer is attached only when nobody observes anymore. After the removal above,
            // that means no other lifecycle owner still observes.
            if (liveData != null && !liveData.hasObservers() && view instanceof FrameLayout) {
                liveData.observe(flox.getAppCompatActivityDeprecated(), createOverlayObserver(flox, view));
            }

        } else {
            // When the builder yields no view, bindView still runs on a throwaway View, and the
            // method returns null.
            View emptyView = new View(flox.getContext());
            builder.bindView(flox, emptyView, floxBrick);
        }

        return view;
    }

    BrickViewBuilder getBuilder(String uiType) {
        return builders.containsKey(uiType)
                ? ReflectionUtils.newInstance(builders.get(uiType))
                : createDefaultBuilder(uiType);
    }

    public void registerBuilder(String brickType, Class<? extends BrickViewBuilder> builder) {
        // Each UI type can have only one builder; a second registration for the same type throws
        // instead of replacing the first.
        if (builders.containsKey(brickType)) {
            throw new IllegalArgumentException("A builder was already added");
        }
        builders.put(brickType, builder);
    }

    public void bindBrick(Flox flox, View view, FloxBrick floxBrick) {
        BrickViewBuilder builder = getBuilder(floxBrick.getUiType());
        builder.bindView(flox, view, floxBrick);
    }

    public View createViewByType(Flox flox, String type) {
        BrickViewBuilder builder = getBuilder(type);
        return builder.createView(flox);
    }

    Observer<FloxBrick> createOverlayObserver(Flox flox, View view) {
        return new Observer<FloxBrick>() {
            @Override
            public void onChanged(FloxBrick floxBrick) {
                // A null emission clears the overlay, and a non-null brick is built into a new
                // overlay.
                if (floxBrick == null && view instanceof FrameLayout) {
                    removeOverlay(view);
                } else if (view instanceof FrameLayout) {
                    // Goes back through Flox into createView, so the overlay brick gets the same
                    // tagging, binding and observer handling.
                    View overlayView = flox.createView(floxBrick);
                    if (overlayView != null) {
                        removeOverlay(view);
                        overlayView.setTag("overlay_id");
                        // A NestedScrollView may hold only one direct child, so nothing is added
                        // when it already has one. Otherwise the overlay goes in at index 0.
                        if (!(view instanceof NestedScrollView && ((NestedScrollView) view).getChildCount() != 0)) {
                            ((FrameLayout) view).addView(overlayView, 0);
                        }
                        // bringToFront then moves the overlay to the end of its parent's child
                        // order, so it draws above the brick's content.
                        overlayView.bringToFront();
                    }
                }
            }
        };
    }


    /**
     * Here you have a view builder for unknown bricks
     *
     * @param brickType Type of the brick to build.
     * @return UnknownBrickBuilder ready to build any unknown brick in your implementations.
     */
    UnknownBrickBuilder createDefaultBuilder(String brickType) {
        return new UnknownBrickBuilder(brickType);
    }
}
