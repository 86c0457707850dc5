package app.tracking.rum;

/**
 * An implementation of a service that does nothing.
 */
public final class NoopRumService implements RumService {

    private final String serviceName = "NoopRUMService";
}
