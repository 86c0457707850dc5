/*
 * A lazily created singleton turns a tracking parameter map into JSON, sends it through the
 * catalog validation call and logs the outcome. The check level is read once from a system
 * property when the instance is built. It decides whether checks run at all and whether failures
 * are logged. Both the level and the API call object can be replaced through the setters.
 */
package com.quanerex.android.drasavel.catalog;

import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Validate user's tracking against Drasavel catalog.
 */
public class CatalogChecker {
    private static CatalogChecker INSTANCE;

    private CatalogAPICall catalogAPICall;
    /**
     * An absent or unrecognised property value yields WARN, so checking stays on unless the
     * property names OFF.
     */
    private CatalogCheckLevel checkLevel = CatalogCheckLevel.fromString(System.getProperty("drasavel.level"));

    private CatalogChecker() {
        catalogAPICall = new CatalogAPICall();
    }

    /**
     * Synchronized so that concurrent first callers all get the same instance.
     */
    public static synchronized CatalogChecker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CatalogChecker();
        }

        return INSTANCE;
    }

    private void warnAction(String message) {
        // Only WARN logs; any other level stays silent.
        switch (checkLevel) {
            case WARN:
                Log.e(CatalogChecker.class.getSimpleName(), message);
        }
    }

    /**
     * Validates a tracking against the catalog.
     *
     * @param trackParams the tracking parameters
     * @return true if it's valid, false otherwise
     */
    public boolean check(Map<String, Object> trackParams) {
        if (checkLevel == CatalogCheckLevel.OFF) {
            // With checks off, every track counts as valid and nothing is serialized or sent.
            return true;
        }

        String tracking = new Gson().toJsonTree(trackParams).toString();
        CatalogAPICall.Response response;
        try {
            response = catalogAPICall.validate(tracking);
        } catch (RuntimeException e) {
            Log.e(CatalogChecker.class.getSimpleName(), "Catalog checker error", e);
            // A failed call counts as an invalid track instead of propagating to the caller.
            return false;
        }

        Map<String, String> device = (Map<String, String>)trackParams.get("device");
        String platform = device != null ? device.get("platform").toString() : "";

        if (!response.passed) {
            warnAction("Invalid track " + trackParams.get("path") + " (" + platform + ") against Drasavel catalog: " + response.messages);
        } else {
            Log.i(CatalogChecker.class.getSimpleName(), "Track " + trackParams.get("path") + " (" + platform + ") validated successfully against Drasavel catalog");
        }

        return response.passed;
    }

    public void setCatalogAPICall(CatalogAPICall catalogAPICall) {
        this.catalogAPICall = catalogAPICall;
    }

    public void setCheckLevel(CatalogCheckLevel checkLevel) {
        this.checkLevel = checkLevel;
    }
}
