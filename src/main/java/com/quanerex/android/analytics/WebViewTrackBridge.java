/*
 * Receives tracking JSON from JavaScript in a WebView and parses it into a track object. It then
 * forwards the track to GATracker as a screen view when the type is "pageview" or as an event when
 * the type is "event". Each call replaces lastTrack.
 */
package com.quanerex.android.analytics;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.quanerex.android.commons.serialization.ParserFactory;

public class WebViewTrackBridge {

    public static final String LOG_TAG = GATracker.class.getSimpleName();

    public final Context context;

    public TrackDTO lastTrack;
    /**
     * This method receives data from a webView
     */
    @JavascriptInterface
    public void sendTrackFromWebView(String trackInfo) {

        // The payload is parsed as TrackIntegerDTO and cast to TrackDTO, then kept in the public
        // lastTrack field before it is sent on.
        lastTrack = (TrackDTO) ParserFactory.getDefault().fromJson(trackInfo, TrackIntegerDTO.class);

        // Any other type is still parsed and stored but sent nowhere, and calling equals on the
        // literal keeps a null type from throwing.
        if ("pageview".equals(lastTrack.getType())) {
            GATracker.sendScreenWithDimensions(lastTrack.getTrackerKey(), lastTrack.getPath(),
                    lastTrack.getCustomDimensions(), lastTrack.getUserId(), context);
        } else if ("event".equals(lastTrack.getType())) {
            GATracker.sendEvent(lastTrack.getTrackerKey(), lastTrack.getAction(), lastTrack.getCategory(),
                    lastTrack.getLabel(), lastTrack.getValue(), lastTrack.getNonInteraction(),
                    lastTrack.getCustomDimensions(), lastTrack.getUserId(), null, context);
        }
    }

    /**
     * This method receives data from a webView
     */
    @JavascriptInterface
    public void sendTrackFromWebView(String trackInfo, String context) {
        // Here the parameter named context hides the field, so this.context is the Android Context
        // and context is the string from JavaScript.
        lastTrack = (TrackDTO) ParserFactory.getDefault().fromJson(trackInfo, TrackStringDTO.class);

        if ("pageview".equals(lastTrack.getType())) {
            GATracker.sendScreenWithCustomDimensions(lastTrack.getTrackerKey(), lastTrack.getPath(),
                    lastTrack.getCustomDimensions(), lastTrack.getUserId(), this.context, context);
        } else if ("event".equals(lastTrack.getType())) {
            GATracker.sendEventWithKey(lastTrack.getTrackerKey(), lastTrack.getAction(), lastTrack.getCategory(),
                    lastTrack.getLabel(), lastTrack.getValue(), lastTrack.getNonInteraction(),
                    lastTrack.getCustomDimensions(), lastTrack.getUserId(), null, this.context, context);
        }
    }

    public WebViewTrackBridge(Context context) {
        this.context = context;
    }
}
