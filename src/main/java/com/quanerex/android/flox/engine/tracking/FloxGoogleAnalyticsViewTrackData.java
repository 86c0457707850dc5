/*
 * Holds the page name sent as the screen for a Google Analytics view. A null or empty page makes
 * AnalyticsConfigurator use its module/brick path instead.
 */
package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class FloxGoogleAnalyticsViewTrackData implements Serializable {

    private static final long serialVersionUID = -2879320444832857727L;

    private final String page;

    public FloxGoogleAnalyticsViewTrackData(final String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
