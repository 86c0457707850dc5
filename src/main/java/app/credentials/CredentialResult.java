/*
 * Response type for credential requests; getCredential forwards to the CredentialResultApi value
 * it is typed on.
 */
package app.credentials;

import com.google.android.gms.auth.api.credentials.Credential;

@SuppressWarnings("deprecation")
@Deprecated
public class CredentialResult extends com.google.android.gms.common.api.h_2<CredentialResultApi> {

    public Credential getCredential() {
        return a().getCredential();
    }
}
