/*
 * Turns an event bundle into a login-flow call: a transactional_success event passes a grant code
 * and an optional authorization to onLoginAction, and any other event type closes the login.
 */
package login3;

import android.os.Bundle;

import app.events2.EventSubscriber;
import com.quanerex.android.login.AuthorizationInformation;
import login.flow.LoginFlowListener;

/**
 * EventListener used to receive the transactional authentication result, including authorization
 * information, and forward it to the login flow.
 */
public final class TransactionalEventListener implements EventSubscriber {

    public static final String TRANSACTIONAL_SUCCESS = "transactional_success";

    private final LoginFlowListener presenter;

    public TransactionalEventListener(final LoginFlowListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(final Bundle bundle) {
        // A missing event_type also goes to the close branch, because the constant's equals
        // returns false for null.
        if (TRANSACTIONAL_SUCCESS.equals((String) bundle.get("event_type"))) {
            final String grant = bundle.getString("grant_code");
            final String type = bundle.getString("authorization_type");
            final String token = bundle.getString("authorization_token");
            // Authorization is built only when both type and token are present; the grant code is
            // forwarded even when it is absent.
            final AuthorizationInformation credential = type == null || token == null ? null : new AuthorizationInformation(type, token);
            presenter.onLoginAction(grant, credential);
        } else {
            presenter.onLoginClosed();
        }
    }
}
