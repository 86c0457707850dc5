package login3;

import android.net.Uri;

import com.quanerex.android.login.api.LoginRequestException;

/**
 * Result of a login request: success flag, redirect URI and request error.
 */
public class LoginResultEvent {

    /**
     * Login success result.
     */
    private final boolean success;

    private final Uri redirectUri;

    private final LoginRequestException requestException;

    /**
     * All fields are final, so a result is fixed at construction. Any of redirectUri or
     * requestException may be passed as null.
     */
    public LoginResultEvent(final boolean success, final Uri redirectUri, final LoginRequestException requestException) {
        this.success = success;
        this.redirectUri = redirectUri;
        this.requestException = requestException;
    }

}
