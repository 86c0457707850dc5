/*
 * Base for ResourceFetcher and ResourceRenderer. It holds the shared request context and a
 * resolver that turns a URI string into a Resource. ImageRequestBuilder2 supplies its
 * createResource method as that resolver.
 */
package app.images.loader;

import android.view.View;

import app.images.listeners.CacheWriter;
import app.resources.errors.RequestLogger;
import com.quanerex.android.on.demand.resources.core.model.Resource;

abstract class ResourceFetcherBase<RenderView extends View> {

    interface ResourceResolver {

        Resource resolve(String uri);
    }

    final ResourceResolver resolver;
    final RequestContext<RenderView> requestContext;

    ResourceFetcherBase(final RequestContext<RenderView> requestContext,
                        final ResourceResolver resolver) {
        this.resolver = resolver;
        this.requestContext = requestContext;
    }

    /**
     * When RequestLogger.isNullOrEmpty matches the name, each resource listener gets an
     * IllegalArgumentException and false is returned, so callers skip the URI instead of throwing.
     */
    boolean isValidUri(final String uri) {
        if (RequestLogger.isNullOrEmpty(uri)) {
            for (final CacheWriter resourceListener : requestContext.getResourceListeners()) {
                resourceListener.onError(uri, new IllegalArgumentException("Resource name is null or empty"));
            }
            return false;
        }
        return true;
    }
}
