package biometriccontracts;

import auth.AuthenticationListener;

/**
 * Gets the outcome of a biometric check: a success with its source, a failed attempt, or an error
 * code. It takes the biometric prompt's outcomes under their names too.
 */
public interface BiometricResultListener extends AuthenticationListener {
    void onError(int error);

    void onFailed();

    void onSuccess(int source);

    @Override
    default void onAuthenticationError(int error) {
        onError(error);
    }

    @Override
    default void onAuthenticationFailed() {
        onFailed();
    }

    @Override
    default void onAuthenticationSucceeded(int source) {
        onSuccess(source);
    }
}
