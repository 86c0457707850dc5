package login.flow;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.events2.EventBus;

import com.quanerex.android.login.event.LoginLoadingEvent;

import loginui.ErrorSnackbar;
import loginui.LoadingSpinner;

/**
 * Handles the loading states of the login and transactional flows.
 */
public class LoginLoadingHandler {

    private final View anchorView;

    private final boolean transactional;

    private final LoadingSpinner loginFlow;

    private final ErrorSnackbar loadingPresenter;

    private final boolean loadingSuppressed;

    /**
     * Constructor
     *
     * @param anchorView the anchorView view
     * @param transactional      true if this is transactional flow, false when is normal login flow
     * @param loginFlow          flow to control
     * @param loadingPresenter   to show errors
     * @param loadingSuppressed  true if we must avoid to show a loading
     */
    public LoginLoadingHandler(View anchorView, boolean transactional, LoadingSpinner loginFlow,
                               ErrorSnackbar loadingPresenter, boolean loadingSuppressed) {
        this.anchorView = anchorView;
        this.transactional = transactional;
        this.loginFlow = loginFlow;
        this.loadingPresenter = loadingPresenter;
        this.loadingSuppressed = loadingSuppressed;
    }

    /**
     * Handle the events of the loading
     *
     * @param event login loading event
     */
    public void onEvent(LoginLoadingEvent event) {
        // Each event gets a new main-looper Handler. Only the error branch uses it, to delay work
        // onto the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Unknown event types do nothing. A null type throws NullPointerException from the string
        // switch.
        switch (event.getEventType()) {
            case "login_loading":
                // Clears an error still showing from an earlier attempt before the spinner
                // appears.
                loadingPresenter.dismiss();
                // With loading suppressed, the error is still dismissed and only the spinner is
                // skipped.
                if (!loadingSuppressed) {
                    loginFlow.show(anchorView, true);
                }
                break;

            // Success only hides the spinner. No finish event is tracked on this path.
            case "login_success":
                loginFlow.hide(anchorView);
                break;

            case "login_error":
                // We wait to dismiss the loading
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginFlow.hide(anchorView);
                        loadingPresenter.showError(anchorView, event.getError());
                        trackFinishEvent(transactional ? "transactional_cancelled" : "login_cancelled");
                    }
                }, 300);
                break;
        }
    }

    /**
     * Post to bus notification to handler analytics.
     *
     * @param action user action
     */
    protected void trackFinishEvent(final String action) {
        // Posted rather than run inline, so the bus event goes out in a later main-loop pass even
        // when this is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putCharSequence("event_type", action);
                // The bus event name and the event_type value both follow the transactional flag,
                // for example transactional_finish with transactional_cancelled.
                EventBus.post(transactional ? "transactional_finish" : "login_finish", data);
            }
        });
    }
}
