/*
 * Task-based client over CredentialsService.CREDENTIALS_API. Each public method calls the matching
 * API operation, passing l() as the client argument. It then converts the returned pending value
 * into a LocationTask through TaskUtils: Status results become Void tasks, and request becomes a
 * CredentialResult task.
 */
package app.credentials;

import android.content.Context;

import apiclient.ApiExceptionMapper;

import authapi.CredentialsService;

import com.google.android.gms.auth.api.credentials.Credential;

import pendingresult.TaskUtils;

import tasks.LocationTask;

/**
 * Client for interacting with Credentials API.
 */

@SuppressWarnings("deprecation")
@Deprecated
public class CredentialsClient extends com.google.android.gms.common.api.c_2<CredentialsService.BaseOptions> {

    /**
     * Package-private; CredentialsClientFactory is the caller shown. It binds to
     * CredentialsService.API with the given options and registers an ApiExceptionMapper through
     * the settings builder chain.
     */
    CredentialsClient(final Context context, CredentialsService.BaseOptions options) {
        super(context, CredentialsService.API, options,
                new com.google.android.gms.common.api.c_2.a_2.a_3().b(new ApiExceptionMapper()).a());
    }

    @Deprecated
    public LocationTask<Void> save(Credential credential) {
        return TaskUtils.toVoidTask(CredentialsService.CREDENTIALS_API.save(l(), credential));
    }

    @Deprecated
    public LocationTask<CredentialResult> request(com.google.android.gms.auth.api.credentials.a_2 request) {
        // A new CredentialResult is created on every call and handed to toResponseTask together
        // with the pending request.
        return TaskUtils.toResponseTask(CredentialsService.CREDENTIALS_API.request(l(), request), new CredentialResult());
    }

    @Deprecated
    public LocationTask<Void> disableAutoSignIn() {
        return TaskUtils.toVoidTask(CredentialsService.CREDENTIALS_API.disableAutoSignIn(l()));
    }

    @Deprecated
    public LocationTask<Void> delete(Credential credential) {
        return TaskUtils.toVoidTask(CredentialsService.CREDENTIALS_API.delete(l(), credential));
    }
}
