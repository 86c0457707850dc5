/*
 * Gson target for the screenlock challenge info object; its single flag tells whether the fallback
 * is disabled, and a missing key leaves the primitive false.
 */
package com.quanerex.android.security.security_preferences.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenlockChallengeInfo implements Serializable {

    private static final long serialVersionUID = 2565810913400201005L;

    @SerializedName("fallback_disabled")
    private boolean fallbackDisabled;

    /**
     * @return The fallbackDisabled
     */
    public boolean getFallbackDisabled() {
        return fallbackDisabled;
    }
}
