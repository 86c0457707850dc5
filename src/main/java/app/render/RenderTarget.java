package app.render;

import android.view.View;

/**
 * A marker for a component that renders into a view.
 *
 * @param <RenderView> {@link View} type
 */
public interface RenderTarget<RenderView extends View> {
}
