package com.quanerex.android.site.configurator;

import android.content.Context;

import com.quanerex.android.configuration.manager.Configurable;

import app.site.SiteIdManager;

import app.site.configuration.SiteConfigurationAdapter;

/**
 * This class is triggered to configure the site id datasource of site-manager.
 */
public final class SiteConfigurator implements Configurable {
    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public void configure(final Context context) {
        SiteIdManager.getInstance().setDataSource(new SiteConfigurationAdapter(context));
    }
}
