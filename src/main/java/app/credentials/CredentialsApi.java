/*
 * Declares the four credential operations. Each one takes a d_2 client argument and returns an e_2
 * value: save, delete and disableAutoSignIn are typed by Status, and request by
 * CredentialResultApi.
 */
package app.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

/**
 * Defines the API for saving and retrieving a user's credentials.
 */

@SuppressWarnings("deprecation")
@Deprecated
public interface CredentialsApi {
    com.google.android.gms.common.api.e_2<Status> save(com.google.android.gms.common.api.d_2 client, Credential credential);

    /**
     * Only request yields data beyond a Status, so CredentialsClient wraps its result in a
     * CredentialResult instead of turning it into a Void task.
     */
    com.google.android.gms.common.api.e_2<CredentialResultApi> request(com.google.android.gms.common.api.d_2 client,
            com.google.android.gms.auth.api.credentials.a_2 request);

    com.google.android.gms.common.api.e_2<Status> delete(com.google.android.gms.common.api.d_2 client, Credential credential);

    com.google.android.gms.common.api.e_2<Status> disableAutoSignIn(com.google.android.gms.common.api.d_2 client);
}
