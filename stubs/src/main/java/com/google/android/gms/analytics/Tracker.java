// Stand-in for Google Analytics v4's Tracker (see GoogleAnalytics): keeps its fields and logs hits.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    private double sampleRate = 100d;
    private boolean optOut;

    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setAppVersion(String version) {
        set("&av", version);
    }

    public void setAppName(String name) {
        set("&an", name);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    /**
     * Logs the hit with the tracker's fields under the tag "GAv4", unless opted out.
     */
    public void send(Map<String, String> hit) {
        if (optOut || sampleRate <= 0) {
            return;
        }
        Map<String, String> sent = new TreeMap<>(fields);
        sent.putAll(hit);
        Log.i("GAv4", "hit " + sent);
    }
}
