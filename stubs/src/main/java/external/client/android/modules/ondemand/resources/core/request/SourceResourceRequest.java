package external.client.android.modules.ondemand.resources.core.request;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Source;

/**
 * Stand-in for the on-demand resources client's request: getSource downloads the named resource
 * (blocking, so off the main thread) and gives its bytes, or null when it can't be had.
 */
public final class SourceResourceRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String baseUrl;
    private String resourceName;

    public SourceResourceRequest(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(final String resourceName) {
        this.resourceName = resourceName;
    }

    public Source getSource() {
        try {
            final Response response = CLIENT.newCall(new Request.Builder().url(baseUrl + resourceName).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return response.body().source();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
