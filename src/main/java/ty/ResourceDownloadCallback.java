/*
 * Retrofit callback for one resource download. A successful body is written to storage on a
 * background thread. The outcome then goes to the matching ResourceRequest's callbacks by posting
 * a SuccessNotifier or ErrorNotifier to the main looper. The request is found by the call's URL,
 * and canceled calls produce no notification.
 */
package ty;

import static android.os.Looper.getMainLooper;

import android.os.Handler;

import com.quanerex.android.on.demand.resources.core.exception.ResponseFailureException;
import com.quanerex.android.on.demand.resources.core.model.Resource;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import ey.ResourceStorage;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.resources.errors.ResourceErrorReport;

final class ResourceDownloadCallback implements Callback<ResponseBody> {

    /**
     * One thread shared by all instances, so saves run one at a time in submission order.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    final ResourceStorage storage;
    final Resource resource;

    ResourceDownloadCallback(final ResourceStorage storage, final Resource resource) {
        this.storage = storage;
        this.resource = resource;
    }

    private void saveAndNotify(final Response<ResponseBody> response, final Call<ResponseBody> call) {
        try {
            // Streams the body into storage. Any exception here, including a null body, is
            // reported and becomes an error notification instead of a success.
            storage.save(resource, response.body().source());
            final Handler handler = new Handler(getMainLooper());
            // The request is looked up only after the write finishes, so callbacks that joined it
            // during the save are notified too.
            final SuccessNotifier notifier = new SuccessNotifier(ResourceDownloader.findRequest(call), storage.getFile(resource));
            handler.post(notifier);
        } catch (final Exception e) {
            ResourceErrorReport.create(e.getMessage())
                    .withResponse(response)
                    .withResource(resource)
                    .withThrowable(e)
                    .send();

            notifyFailure(call, e);
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        if (!call.isCanceled()) {
            notifyFailure(call, t);
        }
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        if (!call.isCanceled()) {
            if (response.isSuccessful()) {
                // If the resource is already stored, the body is closed unread and the stored file
                // is reported without saving again.
                if (storage.contains(resource)) {
                    response.body().close();
                    final File file = storage.getFile(resource);
                    final Handler handler = new Handler(getMainLooper());
                    final SuccessNotifier notifier = new SuccessNotifier(ResourceDownloader.findRequest(call), file);
                    handler.post(notifier);
                } else {
                    saveInBackground(call, response);
                }
            } else {
                // A client error is reported only when the remote flag is on, but every
                // unsuccessful response still ends in an error notification.
                if (ResourceErrorReport.isClientError(response) && FeatureFlagChecker.INSTANCE.evaluateFlag("can_download_resource_enabled", false)) {
                    ResourceErrorReport.create("Can't download on demand resource")
                            .withResponse(response)
                            .withResource(resource)
                            .send();
                }
                notifyFailure(call, new ResponseFailureException(response));
            }
        }
    }

    private void saveInBackground(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        EXECUTOR.execute(() -> saveAndNotify(response, call));
    }

    void notifyFailure(final Call<ResponseBody> call, final Throwable t) {
        final Handler handler = new Handler(getMainLooper());
        // If no active request matches the call, ErrorNotifier gets null and its run does nothing.
        final ErrorNotifier notifier = new ErrorNotifier(ResourceDownloader.findRequest(call), t);
        handler.post(notifier);
    }
}
