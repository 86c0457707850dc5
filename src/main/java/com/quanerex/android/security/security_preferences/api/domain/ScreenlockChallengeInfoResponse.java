/*
 * Gson wrapper for a response whose screenlock_challenge_info key holds a ScreenlockChallengeInfo;
 * the getter returns null if the key is absent, so callers should check it before reading the
 * fallback flag.
 */
package com.quanerex.android.security.security_preferences.api.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenlockChallengeInfoResponse implements Serializable {

    private static final long serialVersionUID = -8169764628857862185L;

    @SerializedName("screenlock_challenge_info")
    private ScreenlockChallengeInfo screenlockChallengeInfo;

    /**
     * @return The screenlockChallengeInfo
     */
    public ScreenlockChallengeInfo getScreenlockChallengeInfo() {
        return screenlockChallengeInfo;
    }
}
