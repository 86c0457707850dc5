/*
 * Handles tracks whose provider is google_analytics: event tracks become GATracker events and view
 * tracks become screens. Each is sent with the payload's dimensions, the current user id and the
 * site name.
 */
package com.quanerex.android.flox.engine.tracking;

import android.content.Context;

import com.quanerex.android.analytics.GATracker;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.commons.core.model.SiteId;
import com.quanerex.android.flox.engine.storage.FloxStorage;
import app.site.SiteIdManager;

public final class GoogleAnalyticsTrackHandler extends TrackHandler {

    @Override
    protected String getName() {
        return "google_analytics";
    }

    @Override
    protected void handleEvent(final FloxTrack floxTrack, final Context context, final FloxStorage storage) {
        FloxGoogleAnalyticsTrackData data = (FloxGoogleAnalyticsTrackData) floxTrack.getData();
        String userId = AuthenticationFacade.getUserId();
        // GATracker gets action, category and label in that order, then dimensions, user id, a
        // null argument and the context. A payload that is not event data fails the cast, and
        // TrackHandler.handle logs the failure.
        GATracker.sendEventWithDimensions(getSiteName(), ((FloxGoogleAnalyticsEventTrackData) data.getData()).getAction(), ((FloxGoogleAnalyticsEventTrackData) data.getData()).getCategory(), ((FloxGoogleAnalyticsEventTrackData) data.getData()).getLabel(), data.getDimensions(), userId, null, context);
    }

    @Override
    protected void handleView(final FloxTrack floxTrack, final Context context, final FloxStorage storage) {
        FloxGoogleAnalyticsTrackData data = (FloxGoogleAnalyticsTrackData) floxTrack.getData();
        String userId = AuthenticationFacade.getUserId();
        // The page comes from the view data; this handler does not use storage.
        GATracker.sendScreenWithDimensions(getSiteName(), ((FloxGoogleAnalyticsViewTrackData) data.getData()).getPage(), data.getDimensions(), userId, context);
    }

    protected String getSiteName() {
        SiteId siteId = getSite();
        // Uses the SiteId name, or null when no site is set.
        return siteId != null ? siteId.name() : null;
    }

    /**
     * Protected so the site lookup can be replaced.
     */
    protected SiteId getSite() {
        return SiteIdManager.getInstance().getSiteId();
    }
}
