package app.featureflags2;

import android.content.Context;

/**
 * Every check takes the caller's Context per call, so implementations need not hold one.
 */
public interface PermissionChecker {
    boolean isActivityEnabled(Context context);

    boolean isStorageEnabled(Context context);

    boolean isAudioEnabled(Context context);

    boolean isMicrophoneEnabled(Context context);

    boolean isLocationEnabled(Context context);

    boolean isCameraEnabled(Context context);

    boolean isContactsEnabled(Context context);

    boolean isCalendarEnabled(Context context);

    boolean isPhoneEnabled(Context context);

    boolean isSmsEnabled(Context context);

    boolean isNotificationsEnabled(Context context);

    boolean isBluetoothEnabled(Context context);
}
