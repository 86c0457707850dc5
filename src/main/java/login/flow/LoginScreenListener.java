/*
 * Callbacks telling a login screen to start or reset the login.
 */
package login.flow;

public interface LoginScreenListener {
    void onLoginReset();

    void onLoginStart();
}
