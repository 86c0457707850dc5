/*
 * Callbacks for a login flow: an action with its authorization data, or closing.
 */
package login.flow;

import com.quanerex.android.login.AuthorizationInformation;

public interface LoginFlowListener {
    void onLoginAction(String action, AuthorizationInformation authorizationInformation);

    void onLoginClosed();
}
