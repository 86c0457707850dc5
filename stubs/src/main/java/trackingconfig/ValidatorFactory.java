package trackingconfig;

import callbacks.CacheWriter;

/**
 * Stand-in for the on-demand resources client's download options (see odr.TrackingHub.builder): the
 * callback told whether each resource was downloaded, if any.
 */
public class ValidatorFactory {

    private final CacheWriter sender;

    public ValidatorFactory() {
        this(null);
    }

    public ValidatorFactory(final CacheWriter sender) {
        this.sender = sender;
    }

    public CacheWriter getSender() {
        return sender;
    }
}
