/*
 * Immutable event that carries the selected SiteId, which may be null, and prints it in toString.
 */
package app.util2;

import com.quanerex.android.commons.core.model.SiteId;

public class CountryUpdatedEvent {

    private final SiteId siteId;

    public CountryUpdatedEvent(SiteId siteId) {
        this.siteId = siteId;
    }

    @Override
    public String toString() {
        return "CountryUpdatedEvent{" +
                "siteId=" + siteId +
                '}';
    }
}
