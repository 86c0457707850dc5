/*
 * Sends one request event to its endpoint and feeds the answer back into the Flox. perform shows
 * loading, fills a missing base URL and reads a feature flag to choose a factory with or without a
 * request scope. It then builds and enqueues the call with ResponseCallback. That callback looks
 * the Flox up again by id, hides loading, dispatches the response body or shows an error, and
 * finally completes the performer callback.
 */
package flox.request;

import android.content.Context;
import android.text.TextUtils;

import com.quanerex.android.commons.logging.Log;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxCache;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.performers.EventPerformer;
import com.quanerex.android.flox.engine.performers.PerformerCallback;
import com.quanerex.android.flox.engine.performers.request.scope.FloxRequestScope;
import com.quanerex.android.flox.engine.performers.request.scope.RequestScopeRepository;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Performer to request an event to any endpoint.
 */
public class FloxRequestPerformer implements EventPerformer<RequestEventData> {

    /**
     * perform reads the flox_http_connection_enabled flag on every call with a default of true, so
     * the scoped client is used unless the flag is explicitly off.
     */
    private final FeatureFlagChecker featureFlagChecker = FeatureFlagChecker.INSTANCE;

    @Override
    public void perform(final Flox flox, final FloxEvent<RequestEventData> floxEvent, final PerformerCallback callback) {
        final RequestEventData requestEventData = floxEvent.getData();
        FloxUiHelper.showLoading(flox, floxEvent);
        // The event data is changed in place: an empty base URL becomes the Flox base URL, which
        // HttpRequestFactory.buildClient then uses as the client root.
        if (TextUtils.isEmpty(requestEventData.getBaseUrl())) {
            requestEventData.setBaseUrl(flox.getBaseUrl());
        }
        // Both branches configure the factory the same way; only the scoped factory carries a
        // FloxRequestScope built from the context, and a LOCAL scope lets cleartext connections
        // through.
        if (featureFlagChecker.isFeatureEnabled(flox.getContext(), "flox_http_connection_enabled", true)) {
            createScopedClient(flox.getId(), flox.getContext())
                    .setAccessToken(flox.getAccessToken())
                    .setScope(flox.getScope())
                    .setServiceClasses(flox.getEventClasses())
                    .setTypeClasses(flox.getViewClasses())
                    .createCall(floxEvent, flox.getStorage()).enqueue(new ResponseCallback(flox, floxEvent, callback));
        } else {
            createClient(flox.getId())
                    .setAccessToken(flox.getAccessToken())
                    .setScope(flox.getScope())
                    .setServiceClasses(flox.getEventClasses())
                    .setTypeClasses(flox.getViewClasses())
                    .createCall(floxEvent, flox.getStorage()).enqueue(new ResponseCallback(flox, floxEvent, callback));
        }
    }

    /**
     * Builds a factory whose request scope is read through a RequestScopeRepository over the given
     * context.
     */
    HttpRequestFactory createScopedClient(final String floxId, final Context context) {
        final RequestScopeRepository requestScopeRepository = new RequestScopeRepository(context);
        final FloxRequestScope requestScope = new FloxRequestScope(requestScopeRepository);
        return new HttpRequestFactory(floxId, requestScope);
    }

    HttpRequestFactory createClient(final String floxId) {
        return new HttpRequestFactory(floxId);
    }

    /**
     * Keeps the Flox id rather than the Flox itself, and on each result fetches the current
     * instance from FloxCache.
     */
    static class ResponseCallback implements Callback<FloxEvent> {
        private final String floxId;
        private final FloxEvent<RequestEventData> event;
        private final PerformerCallback callback;

        ResponseCallback(final Flox flox, final FloxEvent<RequestEventData> event, final PerformerCallback callback) {
            this.floxId = flox.getId();
            this.event = event;
            this.callback = callback;
        }

        @Override
        public void onFailure(final Call<FloxEvent> call, final Throwable t) {
            Log.debugThrowable(this, "An error occurred while executing the request", t);
            final Flox flox = FloxCache.getFlox(floxId);
            // If the Flox is gone from the cache or has no context, the result is dropped and the
            // performer callback is not completed.
            if (!isFloxAlive(flox)) {
                return;
            }
            FloxUiHelper.hideLoadingOverlay(flox, event.getData().getLoadingMode());
            // A transport failure has no HTTP status, so the error screen is built with a null
            // code.
            final Integer errorCode = null;
            FloxUiHelper.showError(flox, event, errorCode);
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onResponse(final Call<FloxEvent> call, final Response<FloxEvent> response) {
            final Flox flox = FloxCache.getFlox(floxId);
            if (!isFloxAlive(flox)) {
                return;
            }
            // With loading mode fullscreen_without_hide, a successful response leaves the loading
            // overlay up; with mode full_screen, for example, it is hidden here before the body is
            // dispatched.
            final boolean isFullScreen = isFullscreenWithoutHide(event.getData());
            hideLoadingIfNeeded(flox, isFullScreen);
            if (response.isSuccessful()) {
                flox.finishFirstLoad();
                flox.dispatchEvent(response.body());
            } else {
                // Runs even when hideLoadingIfNeeded skipped, so a fullscreen_without_hide overlay
                // is closed before the error is shown with the HTTP status, such as 500.
                FloxUiHelper.hideLoadingOverlay(flox, event.getData().getLoadingMode());
                final Integer errorCode = response.code();
                FloxUiHelper.showError(flox, event, errorCode);
            }
            if (callback != null) {
                callback.onComplete();
            }
        }

        private void hideLoadingIfNeeded(final Flox flox, final boolean isFullScreen) {
            if (!isFullScreen) {
                FloxUiHelper.hideLoadingOverlay(flox, event.getData().getLoadingMode());
            }
        }

        private boolean isFloxAlive(final Flox flox) {
            return flox != null && flox.getContext() != null;
        }

        private boolean isFullscreenWithoutHide(final RequestEventData requestEventData) {
            return requestEventData != null ? "fullscreen_without_hide".equals(requestEventData.getLoadingMode()) : false;
        }
    }
}
