/*
 * Keeps process-wide application client credentials. getInstance lazily creates one shared
 * manager. initialize checks the client id and secret, stores them and wraps a
 * RetrofitAuthenticationClient in an ApplicationTokenClient. A static initialized flag makes the
 * first successful initialize win, and later calls only log and return.
 */
package com.quanerex.android.authentication;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.authentication.networking.RetrofitAuthenticationClient;
import com.quanerex.android.commons.logging.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationTokenManager {

    private static ApplicationTokenManager instance;

    /**
     * Static rather than per instance, so once it is set it stays true for the rest of the
     * process.
     */
    private static boolean initialized = false;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String clientId;
    private String clientSecret;
    private ApplicationTokenClient tokenClient;

    /*
     * Returns the singleton instance of {@link ApplicationTokenManager}, creating it on first use.
     */
    public synchronized static ApplicationTokenManager getInstance() {
        if (instance == null) {
            instance = new ApplicationTokenManager();
        }
        return instance;
    }

    private void initializeWithClient(@NonNull final String xClientId, @NonNull final String xClientSecret,
                                      @Nullable final AuthenticationNetworkClient xNetworkClient) {
        Log.debug(this, "Starting ApplicationTokenManager");
        // Checked after the debug log, so every call logs, but before validation, so bad arguments
        // on a later call are silently ignored instead of thrown.
        if (initialized) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both throw IllegalArgumentException and
        // leave initialized false, which lets a caller retry.
        if (TextUtils.isEmpty(xClientId)) {
            throw new IllegalArgumentException("'clientId' argument cannot be null nor empty");
        }
        if (TextUtils.isEmpty(xClientSecret)) {
            throw new IllegalArgumentException("'clientSecret' argument cannot be null nor empty");
        }
        clientId = xClientId;
        clientSecret = xClientSecret;
        // A null network client falls back to a new RetrofitAuthenticationClient, and initialize
        // always passes null.
        tokenClient = new ApplicationTokenClient(xNetworkClient != null ? xNetworkClient : new RetrofitAuthenticationClient());
        // Set last, so an exception above leaves the manager uninitialized.
        initialized = true;
    }

    /**
     * Initializes the manager configuration values. Once initialized, later calls are ignored and the
     * initialized flag stays true.
     *
     * @param xClientId     the application client id.
     * @param xClientSecret the application client secret.
     */
    public synchronized void initialize(String xClientId, String xClientSecret) {
        initializeWithClient(xClientId, xClientSecret, null);
    }

    public synchronized static boolean isInitialized() {
        return initialized;
    }

}
