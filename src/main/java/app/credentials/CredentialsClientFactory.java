package app.credentials;

import android.content.Context;

/**
 * Factory for retrieving instances of the CredentialsClient.
 * Use these methods to retrieve the default CredentialsClient, which is configured for interacting with Credentials API
 *
 */
@SuppressWarnings("deprecation")
@Deprecated
public class CredentialsClientFactory {

    /**
     * Returns an instance of the default CredentialsClient.
     *
     * @param context An Android {@link Context}.
     */
    public static CredentialsClient getDefaultClient(final Context context) {
        // Every default client shares the same DEFAULT options instance.
        return getClient(context, CredentialsOptions.DEFAULT);
    }

    public static CredentialsClient getClient(final Context context, final CredentialsOptions credentialsOptions) {
        // Each call builds a new client; nothing is cached or reused.
        return new CredentialsClient(context, credentialsOptions);
    }
}
