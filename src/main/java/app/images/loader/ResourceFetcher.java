/*
 * Fetches requested resources without binding them to a view. fetchAsync queues a FetchTask on the
 * engine for each valid URI. fetchBlocking downloads exactly one URI on the calling thread and
 * returns its file as an okio Source. In both paths, null or empty names are sent to the resource
 * listeners by isValidUri and skipped rather than thrown.
 */
package app.images.loader;

import android.content.res.Resources;
import android.view.View;

import ty.ResourceDownloader;
import result.ResultNotifier;
import app.images.tasks.FetchTask;
import com.quanerex.android.on.demand.resources.core.model.Resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import okio.Okio;
import okio.Source;

class ResourceFetcher<RenderView extends View> extends ResourceFetcherBase<RenderView> {

    void fetchAsync() {
        // Only an empty list throws; a list whose entries are all invalid queues nothing and
        // returns normally.
        if (requestContext.getUris().isEmpty()) {
            throw new IllegalStateException("Expecting at least one resource for fetching");
        }

        for (final String uri : requestContext.getUris()) {
            if (!isValidUri(uri)) {
                continue;
            }
            final Resource resource = resolver.resolve(uri);

            // Each task gets its own downloader and a notifier holding resource listeners only,
            // because no view is involved.
            requestContext.getOptions().enqueue(new FetchTask(requestContext.buildRequest(resource),
                                                              requestContext.buildRequestsFor(resource)));
        }
    }

    Source fetchBlocking() throws FileNotFoundException {
        final List<String> uris = requestContext.getUris();
        // Zero URIs and two or more both throw before any resolving or downloading.
        if (uris.size() != 1) {
            throw new IllegalStateException(
                    "Size of resources to get sync is " + uris.size()
                    + ". Please be sure to provide only 1 uri, this method doesn't support multi-get");
        }

        final String uri = uris.get(0);
        if (isValidUri(uri)) {
            final Resource resource = resolver.resolve(uri);
            final ResultNotifier resultNotifier = requestContext.buildRequestsFor(resource);
            final ResourceDownloader downloader = requestContext.buildRequest(resource);
            // A null file is reported to the notifier as a NotFoundException and the method
            // returns null; an invalid name also ends in null.
            final File resultFile = downloader.getFile();
            if (resultFile != null) {
                resultNotifier.notifySuccess(resultFile);
                return Okio.source(resultFile);
            }
            resultNotifier.notifyError(new Resources.NotFoundException(
                    "We couldn't fetch the resource in blocking mode correctly"));
        }
        return null;
    }

    ResourceFetcher(final RequestContext<RenderView> requestContext,
                    final ResourceResolver resolver) {
        super(requestContext, resolver);
    }
}
