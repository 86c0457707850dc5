package com.valdatec;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdatec.tracks.GAWrapper;

/**
 * The home screen, a web view of the shop's home page; each time it shows, its screen view is
 * tracked under the path ScreenPaths gives it.
 */
public class RBAWebViewActivity extends AppCompatActivity {

    static final String HOME_URL = "https://www.shop.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(HOME_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GAWrapper.trackScreen(getClass(), null);
    }
}
