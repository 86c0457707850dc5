/*
 * Downloads one resource on demand and reuses the stored copy when there is one. All instances
 * share a static list of in-flight ResourceRequests matched by the fetch call's URL. Concurrent
 * downloads of the same URL therefore share one network call, with each caller's ResultNotifier
 * attached to that request. ResourceDownloadCallback looks requests up in this list, the notifier
 * runnables remove them, and results reach callbacks on the main looper.
 */
package ty;

import static android.os.Looper.getMainLooper;
import static java.util.Locale.ENGLISH;
import static java.util.Objects.nonNull;

import android.os.Handler;

import com.quanerex.android.on.demand.resources.core.model.Resource;

import ey.ResourceStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import ly.ResourceApi;

import result.ResultListener;
import result.ResultNotifier;

import retrofit2.Call;

import app.clientinfo.ClientInfoProvider;

import app.resources.errors.RequestLogger;

public final class ResourceDownloader {

    /**
     * Copy-on-write, so iteration here and in the callbacks continues over a snapshot while other
     * threads add or remove entries.
     */
    private static final List<ResourceRequest> activeRequests = new CopyOnWriteArrayList<>();

    private final ResourceStorage storage;
    private final Resource resource;
    private final ResourceApi fetcher;

    ResourceDownloader(final ResourceStorage storage, final ResourceApi fetcher, final Resource resource) {
        RequestLogger.logRequest(this, fetcher, storage, resource);
        this.fetcher = fetcher;
        this.storage = storage;
        this.resource = resource;
    }

    /**
     * Returns the first request whose call has the same URL, or null. Requests built without a
     * call never match.
     */
    static ResourceRequest findRequest(final Call<ResponseBody> call) {
        for (final ResourceRequest request : activeRequests) {
            if (request.matchesCall(call)) {
                return request;
            }
        }
        return null;
    }

    private void removeCallback(final ResultNotifier resultNotifier) {
        // A notifier without an index is never removed. One with an index drops every registered
        // callback sharing that index from every active request before the new one is attached.
        if (nonNull(resultNotifier) && resultNotifier.hasIndex()) {
            for (final ResourceRequest request : activeRequests) {
                // Iterates a copy of the list while removing from the live list.
                for (final ResultNotifier callback : new ArrayList<>(request.getCallbacks())) {
                    if (nonNull(callback) && callback.hasIndex() && resultNotifier.getIndex() == callback.getIndex()) {
                        request.getCallbacks().remove(callback);
                    }
                }
            }
        }
    }

    public void download(final ResultNotifier callback) {
        removeCallback(callback);
        if (storage.contains(resource)) {
            // For an already stored resource, the success is posted through a request with no
            // call. That request is not in the active list and cannot be joined.
            new Handler(getMainLooper()).post(new SuccessNotifier(new ResourceRequest(null, resource, callback), storage.getFile(resource)));
            return;
        }
        final String clientInfo = ClientInfoProvider.serializeClientInfo();
        final Call<ResponseBody> call = fetcher.fetch(
                resource.getType().name().toLowerCase(ENGLISH),
                resource.getName(),
                resource.getParameters(),
                clientInfo
        );
        // Building the call does not send it. Only when no active request has the same URL is it
        // added and enqueued; otherwise this call is dropped and the callback joins the existing
        // request.
        ResourceRequest requestInProgress = findRequest(call);

        if (requestInProgress == null) {
            activeRequests.add(new ResourceRequest(call, resource, callback));
            call.enqueue(new ResourceDownloadCallback(storage, resource));
            return;
        }
        requestInProgress.addCallback(callback);
    }

    public File getFile() {
        if (storage.contains(resource)) {
            return storage.getFile(resource);
        }
        // Blocks until success or error arrives. Results are posted to the main looper, so calling
        // this on the main thread would leave the latch waiting forever.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final ResultNotifier callback = new ResultNotifier();
        callback.addListener(new ResultListener() {
            @Override
            public void onError(final Throwable e) {
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(final File file) {
                countDownLatch.countDown();
            }
        });
        download(callback);
        try {
            countDownLatch.await();
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Reached after success, error or interruption alike, and in each case returns whatever
        // storage gives for the resource.
        return storage.getFile(resource);
    }

    static void removeRequest(final ResourceRequest request) {
        activeRequests.remove(request);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private ResourceStorage storage;
        private Resource resource;
        private ResourceApi fetcher;

        Builder() {
        }

        public Builder setStorage(final ResourceStorage storage) {
            this.storage = storage;
            return this;
        }

        public Builder setResource(final Resource resource) {
            this.resource = resource;
            return this;
        }

        public Builder setFetcher(final ResourceApi fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public ResourceDownloader build() {
            RequestLogger.logRequest(this, fetcher, storage, resource);
            return new ResourceDownloader(storage, fetcher, resource);
        }
    }
}
