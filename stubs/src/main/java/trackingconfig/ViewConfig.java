package trackingconfig;

import android.view.View;

/**
 * Stand-in for the on-demand resources client's view options (see odr.TrackingHub.builder): the
 * tracker only ever sends the defaults, so it holds none.
 */
public class ViewConfig<V extends View> {
}
