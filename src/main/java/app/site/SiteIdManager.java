package app.site;

import com.quanerex.android.commons.core.model.SiteId;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

public final class SiteIdManager {

    private static SiteIdManager INSTANCE;

    /**
     * the data source from where the site ID is going to be get.
     */
    private SiteIdSource dataSource;

    /**
     * @return a singleton.
     */
    public static SiteIdManager getInstance() {
        // The lock is taken on every call, not just the first, so only one instance is ever
        // created, even under concurrent first access.
        synchronized (SiteIdManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new SiteIdManager();
            }
            return INSTANCE;
        }
    }

    /**
     * @return the {@link SiteId} for a given data source. Can be null if there's no data source setted
     */
    public SiteId getSiteId() {

        if (dataSource == null) {
            // A missing source is reported to crash tracking but not thrown, so callers must
            // handle null.
            CrashTracker.logException(new TrackableException("No data source was setted for getting the site ID"));
            return null;
        }
        // Null can also come from the source itself.
        return dataSource.getSiteId();
    }

    private SiteIdManager() {
        // do nothing
    }

    /**
     * Sets the {@link app.site.SiteIdManager#dataSource}, the source from where the site ID is going to be get.
     *
     * @param dataSource data source.
     */
    public void setDataSource(SiteIdSource dataSource) {
        // Takes effect on the next getSiteId call. Passing null brings back the logged-null path.
        this.dataSource = dataSource;
    }
}
