/*
 * One in-flight download: the fetch call, its resource and the notifiers waiting for its result.
 */
package ty;

import com.quanerex.android.on.demand.resources.core.model.Resource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import result.ResultNotifier;

import retrofit2.Call;

final class ResourceRequest {

    private final Call<ResponseBody> call;
    private final Resource resource;
    private final List<ResultNotifier> callbacks;

    ResourceRequest(final Call<ResponseBody> call, final Resource resource,
                    final ResultNotifier callback) {
        this.call = call;
        this.resource = resource;
        // Copy-on-write, so notifiers can iterate the list while addCallback or removeCallback
        // change it from another thread.
        callbacks = new CopyOnWriteArrayList<>();
        addCallback(callback);
    }

    public void addCallback(final ResultNotifier callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public List<ResultNotifier> getCallbacks() {
        return callbacks;
    }

    public boolean matchesCall(final Call<ResponseBody> call) {
        // Requests match by URL only. One built with a null call, as for an already stored
        // resource, matches nothing.
        return this.call != null && this.call.request().url().equals(call.request().url());
    }
}
