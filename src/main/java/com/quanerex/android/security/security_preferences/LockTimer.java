package com.quanerex.android.security.security_preferences;

import android.os.SystemClock;

/**
 * Times the screen lock: how long the app may stay paused before it locks again, and how long
 * since it was paused.
 */
public final class LockTimer {

    private static final LockTimer INSTANCE = new LockTimer();
    private static final long LOCK_WINDOW_MILLIS = 5 * 60 * 1000L;
    private static final long FLOW_LOCK_TIME_MILLIS = 60 * 1000L;

    private long pausedAt = -1;

    public static LockTimer getInstance() {
        return INSTANCE;
    }

    private LockTimer() {
    }

    public long getLockWindowMillis() {
        return LOCK_WINDOW_MILLIS;
    }

    public long getFlowLockTimeMillis() {
        return FLOW_LOCK_TIME_MILLIS;
    }

    public void markPaused() {
        pausedAt = SystemClock.elapsedRealtime();
    }

    public void markResumed() {
        pausedAt = -1;
    }

    /** 0 while not paused. */
    public long millisSincePaused() {
        return pausedAt < 0 ? 0 : SystemClock.elapsedRealtime() - pausedAt;
    }

    public boolean isLockExpired() {
        return millisSincePaused() > LOCK_WINDOW_MILLIS;
    }

    public boolean isSessionExpired() {
        return millisSincePaused() > FLOW_LOCK_TIME_MILLIS;
    }
}
