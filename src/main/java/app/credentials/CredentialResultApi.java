package app.credentials;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.i_2;

/**
 * API that returns the Credential object.
 */

@SuppressWarnings("deprecation")
@Deprecated
public interface CredentialResultApi extends i_2 {
    /**
     * Credential carried by a request result; CredentialResult exposes it.
     */
    Credential getCredential();
}
