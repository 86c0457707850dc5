package com.valdatec;

import android.net.Uri;
import android.os.Bundle;

import com.quanerex.android.mivitra.landing.WebkitLandingActivity;
import com.valdatec.tracks.GAWrapper;

/**
 * The home screen: the landing web screen on the page that its link's "url" parameter names, or on
 * the home page (setting valdatec.home.url) when the link names none; each time it shows, its
 * screen view is tracked under the path ScreenPaths gives it.
 */
public class RBAWebViewActivity extends WebkitLandingActivity {

    public static final String HOME_URL = "https://www.marketplace.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The landing screen reads the page from the link's "url" parameter, so the home page goes
        // there before it starts.
        Uri link = getIntent().getData();
        if (link == null || link.isOpaque() || link.getQueryParameter("url") == null) {
            Uri.Builder home = link == null || link.isOpaque() ? new Uri.Builder() : link.buildUpon();
            getIntent().setData(home
                .appendQueryParameter("url", System.getProperty("valdatec.home.url", HOME_URL))
                .build());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GAWrapper.trackScreen(getClass(), null);
    }
}
