package auth;

/** Gets the biometric prompt's outcome: an error code, a failed attempt or the kind of success. */
public interface AuthenticationListener {
    void onAuthenticationError(int error);

    void onAuthenticationFailed();

    void onAuthenticationSucceeded(int authenticationType);
}
