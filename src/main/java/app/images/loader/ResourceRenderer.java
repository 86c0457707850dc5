/*
 * Renders one requested resource into a view. It first checks that the request holds exactly one
 * URI. If that URI is valid, it resolves the resource and queues a placeholder RenderTask when a
 * placeholder is set. It then queues a CacheTask that downloads the resource and notifies the
 * resource listeners and the view loader. The placeholder is enqueued before the render task.
 */
package app.images.loader;

import android.view.View;

import ty.ResourceDownloader;
import result.ResultNotifier;
import app.images.tasks.CacheTask;
import app.images.tasks.RenderTask;
import app.render.factory.RenderFactory;
import app.resources.errors.RequestLogger;
import com.quanerex.android.on.demand.resources.core.model.Resource;

import java.util.List;

final class ResourceRenderer<RenderView extends View> extends ResourceFetcherBase<RenderView> {

    private void dispatchPlaceholder(final Resource resource, final RenderView renderView) {
        // Without a placeholder no task is queued here, and rendering still goes ahead.
        if (requestContext.getPlaceholder() != null) {

            requestContext.getOptions().enqueue(
                    new RenderTask<>(resource,
                                     requestContext.getPlaceholder(),
                                     renderView));
        }
    }

    private void dispatchRender(final Resource resource,
                                final RenderFactory<RenderView> renderFactory,
                                final RenderView renderView) {
        // Passing the view and factory makes the notifier include the ViewImageLoader, which the
        // fetch-only path leaves out.
        final ResultNotifier resultNotifier = requestContext.buildRequests(resource, renderView, renderFactory);
        final ResourceDownloader downloader = requestContext.buildRequest(resource);
        requestContext.getOptions().enqueue(new CacheTask(downloader, resultNotifier));
    }

    void render(final RenderView renderView, final RenderFactory<RenderView> renderFactory) {
        RequestLogger.logRequest(this, renderView, renderFactory);
        final List<String> uris = requestContext.getUris();
        // Zero or several URIs throw; a single null or empty URI goes to the resource listeners
        // instead, and nothing is queued.
        if (uris.size() != 1) {
            throw new IllegalStateException(
                    "Size of resources to put in ImageView is " + uris.size()
                    + ". Please be sure to provide only 1 uri, we cant show multiple images in a single view (Neither zero)");
        }

        final String uri = uris.get(0);
        if (isValidUri(uri)) {
            final Resource resource = resolver.resolve(uri);
            // Queued before the render so the engine receives the placeholder task first.
            dispatchPlaceholder(resource, renderView);
            dispatchRender(resource, renderFactory, renderView);
        }
    }

    ResourceRenderer(final RequestContext<RenderView> renderer,
                     final ResourceResolver resourceResolver) {
        super(renderer, resourceResolver);
    }
}
