/*
 * Package-private holder for the AuthenticationNetworkClient that ApplicationTokenManager supplies
 * when it initializes.
 */
package com.quanerex.android.authentication;

class ApplicationTokenClient {

    private final AuthenticationNetworkClient client;

    ApplicationTokenClient(final AuthenticationNetworkClient xClient) {
        client = xClient;
    }

}
