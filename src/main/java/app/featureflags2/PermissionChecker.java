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

    // The landing screen asks by what each flag decides; each answer is one of the checks above.

    default boolean isTracingEnabled(Context context) {
        return isCalendarEnabled(context);
    }

    default boolean isBridgeTrackingEnabled(Context context) {
        return isStorageEnabled(context);
    }

    default boolean isUrlTypeHandlingEnabled(Context context) {
        return isBluetoothEnabled(context);
    }

    default boolean isLegacyWebViewEnabled(Context context) {
        return isLocationEnabled(context);
    }

    default boolean isLegacyFallbackEnabled(Context context) {
        return isContactsEnabled(context);
    }

    default boolean resolvesDeeplinkFirst(Context context) {
        return isCameraEnabled(context);
    }

    default boolean isAsyncInitEnabled(Context context) {
        return isAudioEnabled(context);
    }

    default boolean isPullToRefreshEnabled(Context context) {
        return isMicrophoneEnabled(context);
    }

    default boolean arePluginsEnabled(Context context) {
        return isNotificationsEnabled(context);
    }

    /**
     * With the finish flag on, a screen that is already finishing stops its set-up.
     */
    default boolean continuesWhenFinishing(Context context) {
        return !isActivityEnabled(context);
    }
}
