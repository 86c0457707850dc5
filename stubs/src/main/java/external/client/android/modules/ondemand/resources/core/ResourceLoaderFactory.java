package external.client.android.modules.ondemand.resources.core;

import external.client.android.modules.ondemand.resources.core.request.SourceResourceRequest;

/**
 * Stand-in for the on-demand resources client's loader factory: each call gives a new request that
 * reads one named resource from the base URL in the setting valdatec.odr.url.
 */
public final class ResourceLoaderFactory {

    private ResourceLoaderFactory() {
    }

    public static SourceResourceRequest create() {
        return new SourceResourceRequest(System.getProperty("valdatec.odr.url", "https://resources.invalid/"));
    }
}
