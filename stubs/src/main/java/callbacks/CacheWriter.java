package callbacks;

import okio.Source;

/**
 * Stand-in for the on-demand resources client's download callback (see odr.TrackingHub).
 */
public interface CacheWriter {

    void onSuccess(String resourceName, Source source);

    void onFailure(String resourceName, Throwable cause);
}
