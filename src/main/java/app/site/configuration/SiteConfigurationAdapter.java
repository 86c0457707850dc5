package app.site.configuration;

import android.content.Context;

import com.quanerex.android.commons.core.model.SiteId;

import app.site.SiteIdSource;
import app.storage2.SiteIdStorage;

/**
 * Site id source of the site manager: the site that was last selected and stored on this device.
 */
public final class SiteConfigurationAdapter implements SiteIdSource {

    private final SiteIdStorage storage;

    public SiteConfigurationAdapter(final Context context) {
        storage = new SiteIdStorage(context);
    }

    @Override
    public SiteId getSiteId() {
        return SiteId.valueOfCheckingNullability(storage.getSiteId());
    }
}
