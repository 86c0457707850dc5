/*
 * Drives the stage's loading and error UI by dispatching overlay events and swapping root bricks.
 * showLoading runs before a request: it installs a default_loading brick, records its container
 * and shows the overlay. hideLoadingOverlay later hides that overlay from the recorded container.
 * showError builds either an error overlay screen or a snackbar, each offering to replay the
 * failed event, and then dispatches any configured error events.
 */
package flox.request;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.quanerex.android.errorhandler.ErrorScreenModel;
import com.quanerex.android.errorhandler.UIErrorHandler;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.ShowSnackBarEventData;
import com.quanerex.android.flox.engine.event_data_models.SnackBarDuration;
import com.quanerex.android.flox.engine.event_data_models.SnackBarStyle;
import com.quanerex.android.flox.engine.event_data_models.overlay.OverlayEventData;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;
import com.quanerex.android.flox.engine.flox_models.Action;
import com.quanerex.android.flox.engine.flox_models.FloxBrick;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.flox_models.error.ErrorBrickData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helper to handle loading and error states of stage(flox)
 */
final class FloxUiHelper {

    /**
     * Builds an overlay event with the given action, here show_overlay or hide_overlay, that
     * targets one brick inside a container brick.
     */
    private static FloxEvent<OverlayEventData> overlayEvent(final String action, final String overlayBrickId, final String containerBrickId) {
        return new FloxEvent.FloxEventBuilder<OverlayEventData>()
            .withData(new OverlayEventData.OverlayEventDataBuilder()
                .withContainerBrickId(containerBrickId)
                .withBrickId(overlayBrickId)
                .build())
            .build(action);
    }

    /**
     * Does nothing unless the loading mode counts as full screen, and hides default_loading from
     * the container saved by showLoading, not from the current brick.
     */
    static void hideLoadingOverlay(final Flox flox, final String loadingMode) {
        if (isFullScreen(loadingMode)) {
            flox.dispatchEvent(overlayEvent("hide_overlay", "default_loading", flox.getLoadingContainerBrick()));
        }
    }

    static void showError(final Flox flox, final FloxEvent<RequestEventData> event, final Integer errorCode) {
        final RequestEventData requestEventData = event.getData();
        final AppCompatActivity activity = flox.getAppCompatActivityDeprecated();
        final String errorMode = requestEventData.getErrorMode();
        // An empty or fullscreen error mode replaces the root bricks with one error brick and
        // shows it as an overlay on the current brick, which is read before the swap.
        if (TextUtils.isEmpty(errorMode) || "fullscreen".equals(errorMode)) {
            final String currentBrickId = flox.getCurrentBrick();

            final FloxEvent<OverlayEventData> hideOverlayEvent = overlayEvent("hide_overlay", "default_error", currentBrickId);
            final ErrorScreenModel errorScreen = UIErrorHandler.createErrorScreen(activity, errorCode);

            // The error button runs two events in order: it hides the error overlay, then sends
            // the original request event again, so the retry uses the same data and shows loading
            // anew.
            flox.setRootBricks(Collections.singletonList(
                new FloxBrick.FloxBrickBuilder<ErrorBrickData>()
                    .withData(new ErrorBrickData.Builder()
                        .setImageName(activity.getResources().getResourceEntryName(errorScreen.getImageRes()))
                        .setTitle(errorScreen.getTitle())
                        .setSubtitle(errorScreen.getMessage())
                        .setAction(new Action.ActionBuilder()
                            .withText(errorScreen.getButtonText())
                            .withEvents(Arrays.asList(new FloxEvent[]{
                                hideOverlayEvent,
                                event}))
                            .build())
                        .build())
                    .build("default_error", "error")
            ));

            flox.dispatchEvent(overlayEvent("show_overlay", "default_error", currentBrickId));
        } else if ("snackbar".equals(errorMode)) {
            final ErrorScreenModel errorScreen = UIErrorHandler.createSimpleErrorScreen(activity, errorCode);

            flox.dispatchEvent(new FloxEvent.FloxEventBuilder<ShowSnackBarEventData>()
                .withData(new ShowSnackBarEventData.Builder()
                    .setText(errorScreen.getTitle())
                    .setDuration(SnackBarDuration.LONG)
                    .setAction(errorScreen.getButtonText(), Collections.singletonList(event))
                    .setStyle(SnackBarStyle.ERROR)
                    .build())
                .build("show_snackbar"));
        }
        // Error events are dispatched in every error mode, after the UI above.
        final List<FloxEvent> errorEvents = requestEventData.getErrorEvents();
        if (errorEvents != null) {
            flox.dispatchEvents(errorEvents);
        }
    }

    static void showLoading(final Flox flox, final FloxEvent<RequestEventData> event) {
        final RequestEventData eventData = event.getData();
        final String loadingMode = eventData.getLoadingMode();

        // For full-screen modes the root bricks become a single default_loading brick; the current
        // brick is read after that swap and saved so that hideLoadingOverlay targets the same
        // container.
        if (isFullScreen(loadingMode)) {
            flox.setRootBricks(Collections.singletonList(
                new FloxBrick.FloxBrickBuilder<>()
                    .build("default_loading", "loading")
            ));

            final String currentBrickId = flox.getCurrentBrick();
            flox.setLoadingContainerBrick(currentBrickId);
            flox.dispatchEvent(overlayEvent("show_overlay", "default_loading", currentBrickId));
        }

        // Loading events run whatever the loading mode.
        final List<FloxEvent> loadingEvents = eventData.getLoadingEvents();
        if (loadingEvents != null) {
            flox.dispatchEvents(loadingEvents);
        }
    }

    /**
     * Empty, full_screen and fullscreen_without_hide count as full screen; the error mode value
     * fullscreen is a different string and is checked only in showError.
     */
    private static boolean isFullScreen(final String loadingMode) {
        return TextUtils.isEmpty(loadingMode) || "full_screen".equals(loadingMode) || "fullscreen_without_hide".equals(loadingMode);
    }
}
