/*
 * Configuration step that installs the network client factory with the given context, then
 * registers the REST headers provider, and reports a fixed priority of 2.
 */
package com.quanerex.android.restclient.configurator;

import android.content.Context;

import com.quanerex.android.configuration.manager.Configurable;

import headers2.NetworkClientFactory;
import headers2.RestClientHeadersProvider;

public class RestClientConfigurator implements Configurable {

    @Override
    public void configure(final Context context) {
        NetworkClientFactory.install(context);
        initializeRestClient();
    }

    public void initializeRestClient() {
        new RestClientHeadersProvider().register();
    }

    @Override
    public int getPriority() {
        return 2;
    }
}
