package app.location;

import android.content.Context;

/**
 * Source of locations; start delivers results to the listener, stop ends its work.
 */
public interface LocationProvider {

    /**
     * Start.
     *
     * @param context the context
     */
    void start(final Context context, final LocationProviderListener listener);

    /**
     * Stop.
     */
    void stop();
}
