package com.quanerex.android.errorhandler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.quanerex.android.andesui.feedback.screen.FeedbackScreenFactory;
import com.quanerex.android.errorhandler.core.errorscreen.ErrorScreenBuilder;
import com.quanerex.android.errorhandler.tracks.ErrorVisualType;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import kotlin.Unit;

import errorres.ErrorIds;
import errorres.ErrorStrings;

import errortracks.ErrorVisualTracker;

import kotlin.jvm.functions.Function0;

import screenaction.ErrorScreenAction;

import screenconfig.ErrorScreenConfiguration;
import screenconfig.ErrorScreenContent;

/**
 * This class is responsible for exposing the API to manage the rendering of a pre-configured
 * error screen upon specific cases.
 */
@Deprecated
public final class UIErrorHandler {

    /**
     * A null code selects the network texts; any non-null code, zero included, selects the server
     * texts. The strings are resolved once, here.
     */
    @Deprecated
    private static ErrorScreenTexts createTexts(final Context context, final Integer errorCode) {
        final String rawTitle;
        final String rawMessage;

        if (errorCode == null) {
            rawTitle = context.getString(ErrorStrings.networkTitle);
            rawMessage = context.getString(ErrorStrings.networkMessage);
        } else {
            rawTitle = context.getString(ErrorStrings.serverTitle);
            rawMessage = context.getString(ErrorStrings.serverMessage);
        }

        return new ErrorScreenTexts() {

            private final String title = rawTitle;
            private final String message = rawMessage;

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }

    /**
     * A null code always gives NETWORKING. A non-null code gives SERVER only when the title equals
     * the default server title, so any custom title yields CUSTOM. With a non-null code, texts
     * must return a non-null title.
     */
    private static ErrorType resolveErrorType(final Integer errorCode,
                                              final ErrorScreenTexts texts,
                                              final ViewGroup container) {
        ErrorType errorType = ErrorType.SERVER;
        if (errorCode == null) {
            errorType = ErrorType.NETWORKING;
        } else {
            String unavailableTitle = container.getContext().getString(ErrorStrings.serverTitle);
            if (!texts.getTitle().equals(unavailableTitle)) {
                errorType = ErrorType.CUSTOM;
            }
        }
        return errorType;
    }

    @Deprecated
    private static void trackIfEnabled(final ErrorVisualType visualType, final Context context) {
        // Tracking stays off unless the remote flag is enabled; a missing flag counts as false.
        if (FeatureFlagChecker.INSTANCE.isFeatureEnabled(context, "is_error_ux_code_track_enabled", false)) {
            ErrorVisualTracker.track(visualType);
        }
    }

    /**
     * Shows the default error view.
     * <p>
     * The default texts will vary depending on the error code param. If error code is null
     * texts for reporting a networking issue will be displayed. Otherwise texts for a server error
     * will be displayed.
     * </p>
     * @param errorCode An optional Error Code. Switches between networking and server errors.
     * @param container Parent ViewGroup for the error view to be added.
     * @param retryListener An optional callback that notifies when the retry button is pressed.
     *                      If null, the button will not be displayed.
     */
    @Deprecated
    public static void showDefaultErrorView(final Integer errorCode,
                                            final ViewGroup container,
                                            final RetryListener retryListener) {
        // The default texts always agree with the code, so this path never resolves to CUSTOM.
        final ErrorScreenTexts texts = createTexts(container.getContext(), errorCode);
        showErrorView(errorCode, container, texts, retryListener);
    }

    /**
     * Shows the provided customized error view.
     *
     * <p>
     * This method allows to add a custom message or title for the error view.
     * </p>
     *
     * @param errorCode An optional Error Code. Switches between networking and server errors.
     * @param container Parent ViewGroup for the error view to be added.
     * @param texts Title and message for the error view.
     * @param retryListener An optional callback that notifies when the retry button is pressed.
     *                      If null, the button will not be displayed.
     */
    @Deprecated
    public static void showErrorView(final Integer errorCode,
                                     final ViewGroup container,
                                     final ErrorScreenTexts texts,
                                     final RetryListener retryListener) {

        final ErrorType errorType = resolveErrorType(errorCode, texts, container);
        ErrorScreenConfigurator errorScreenConfigurator =
                new ErrorScreenConfigurator(errorType, container, texts, retryListener);

        // The screen is appended to the container, so each call adds another screen.
        container.addView(FeedbackScreenFactory.INSTANCE.create(container.getContext(), errorScreenConfigurator));
    }

    static void trackErrorVisual(final ErrorVisualType visualType, final Context context) {
        trackIfEnabled(visualType, context);
    }

    /**
     * Creates an ErrorScreenModel instance
     * <p>
     * The default error screen will vary depending on the error code param.
     * If error code is null a screen for reporting a networking issue will return.
     * Otherwise will returns a screen for displaying a server error.
     * </p>
     * @param context Context of the application
     * @param errorCode An optional Error Code. Switches between networking and server errors.
     * @return object ErrorScreenModel
     */
    @Deprecated
    public static ErrorScreenModel createErrorScreen(Context context, Integer errorCode) {
        return ErrorScreenFactory.createErrorScreen(context, errorCode);
    }

    /**
     * Creates an ErrorScreenModel instance
     * <p>
     * The default error screen will vary depending on the error code param.
     * If error code is null, a screen for reporting a networking issue will return without message & image.
     * Otherwise will returns a simple error screen for displaying a server error without message & image.
     * </p>
     * @param context Context of the application
     * @param errorCode An optional Error Code. Switches between networking and server errors.
     * @return object ErrorScreenModel
     */
    @Deprecated
    public static ErrorScreenModel createSimpleErrorScreen(Context context, Integer errorCode) {
        return ErrorScreenFactory.createSimpleErrorScreen(context, errorCode);
    }

    /**
     * Listener for notifying retry button clicks.
     */
    @Deprecated
    public interface RetryListener {
        /**
         * Called whenever the retry button is clicked.
         */
        void onRetry();
    }

    /**
     * Holder for the title and message texts of the error screen.
     */
    @Deprecated
    public interface ErrorScreenTexts {
        /**
         * @return the title.
         */
        String getTitle();

        /**
         * @return the message.
         */
        String getMessage();
    }

    /**
     * Used to differentiate between the types of error UIs supported.
     */
    protected enum ErrorType {
        CUSTOM, SERVER, NETWORKING
    }

    /**
     * Adapts the handler's type, texts and listener to the configuration the feedback screen
     * factory consumes.
     */
    @Deprecated
    protected static class ErrorScreenConfigurator implements ErrorScreenConfiguration {

        private final ErrorType errorType;
        private final ViewGroup container;
        private final ErrorScreenTexts texts;
        private RetryListener retryListener;

        protected ErrorScreenConfigurator(final ErrorType errorType,
                                          final ViewGroup container,
                                          final ErrorScreenTexts texts,
                                          final RetryListener retryListener) {

            this.errorType = errorType;
            this.container = container;
            this.texts = texts;
            this.retryListener = retryListener;
        }

        /**
         * Without a retry listener the action is null and no retry button is shown.
         */
        private ErrorScreenAction createAction() {
            ErrorScreenAction action = null;
            if (this.retryListener != null) {
                Context context = this.container.getContext();
                action = new ErrorScreenAction(context.getString(ErrorStrings.retryButton), v -> onRetryClicked(v));
            }
            return action;
        }

        /**
         * CUSTOM screens get no illustration.
         */
        private Drawable createIllustration() {
            switch (this.errorType) {
                case NETWORKING:
                    return ErrorScreenBuilder.getErrorDrawable(container.getContext());
                case SERVER:
                    return ErrorScreenBuilder.getAltErrorDrawable(container.getContext());
                default:
                    return null;
            }
        }

        /**
         * The listener runs before the screen is removed. The removed view is the parent of the
         * first content view found under the container; if none is found, nothing is removed.
         */
        private void onRetryClicked(View view) {
            this.retryListener.onRetry();
            final View root = this.container.findViewById(ErrorIds.errorScreenContent);
            if (root != null) {
                this.container.removeView((View) root.getParent());
            }
        }

        /**
         * Networking errors are never tracked. The returned null serves as the Unit result.
         */
        private Unit trackScreenError() {
            if (errorType != ErrorType.NETWORKING) {
                UIErrorHandler.trackErrorVisual(ErrorVisualType.VISUAL_TYPE_SCREEN, this.container.getContext());
            }
            return null;
        }


        @Override
        public ErrorScreenContent buildScreen() {
            return new ErrorScreenContent(this.texts.getTitle(), this.texts.getMessage(),
                    this.createIllustration(), this.createAction());
        }

        @Override
        public Function0<Unit> getRetryAction() {
            // This callback only runs tracking; the retry listener is wired through
            // createAction().
            return () -> trackScreenError();
        }

        @Override
        public String getErrorCode() {
            // No error code reaches the screen, even when the caller passed one.
            return null;
        }
    }
}
