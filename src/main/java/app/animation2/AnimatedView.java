package app.animation2;

import android.view.View;

/**
 * The returned view has its alpha animated.
 */
public interface AnimatedView {

    /**
     * Returns the view that is being animated
     * @return the view
     */
    View getViewForAnimation();

    /**
     * Called when animation is started
     */
    void onAnimationStarted();

}
