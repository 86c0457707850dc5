package app.site;

import com.quanerex.android.commons.core.model.SiteId;

/**
 * Supplies the site ID that SiteIdManager returns. Null is an allowed answer.
 */
public interface SiteIdSource {

    /**
     * @return a {@link SiteId} of the implementation. Can be null.
     */
    SiteId getSiteId();
}
