/*
 * Gives the Google Analytics behaviour the screen name, custom dimensions and enabled flag for one
 * brick, taken from the google_analytics view payload that the base constructor kept. Without a
 * page, the name is built from the module and brick ids.
 */
package com.quanerex.android.flox.engine.tracking;

import android.text.TextUtils;

import com.quanerex.android.analytics.AnalyticsBehaviour;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AnalyticsConfigurator extends AbstractConfigurator implements AnalyticsBehaviour.TrackingInfo {

    private final String trackingModule;
    private final String brickId;

    public AnalyticsConfigurator(final String module, final List<FloxTrack> data, final String brickId) {
        super(data);
        this.trackingModule = module;
        this.brickId = brickId;
    }

    @Override
    public String getScreenName() {
        // The cast relies on the base constructor keeping only google_analytics view data. With no
        // data or an empty page, module cart and brick summary give CART/SUMMARY/.
        FloxGoogleAnalyticsTrackData data = (FloxGoogleAnalyticsTrackData) this.trackData;
        if (isDataEmpty(data)) {
            return buildPath();
        }
        return ((FloxGoogleAnalyticsViewTrackData) data.getData()).getPage();
    }

    @Override
    public Map<Integer, String> getCustomDimensions() {
        FloxGoogleAnalyticsTrackData data = (FloxGoogleAnalyticsTrackData) this.trackData;
        // Null when the brick has no google_analytics view track.
        return data == null ? null : data.getDimensions();
    }

    @Override
    public boolean isEnabled() {
        return trackable;
    }

    @Override
    protected String getProviderName() {
        return "google_analytics";
    }

    private String buildPath() {
        // Upper-cased with the default locale and ending in a slash, unlike the Drasavel path.
        return trackingModule.toUpperCase(Locale.getDefault()) + "/" + brickId.toUpperCase(Locale.getDefault()) + "/";
    }

    private boolean isDataEmpty(final FloxGoogleAnalyticsTrackData<FloxGoogleAnalyticsViewTrackData> data) {
        return data == null || TextUtils.isEmpty(data.getData().getPage());
    }
}
