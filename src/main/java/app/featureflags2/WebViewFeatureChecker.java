/*
 * Declares feature checks for the web view screens, each answered per Context by an
 * implementation, and adds default methods that rename those checks for the landing screen. Each
 * default forwards to exactly one abstract check with the same Context, so overriding an abstract
 * check also changes its alias. Only continuesWhenFinishing changes the answer, by inverting it.
 */
package app.featureflags2;

import android.content.Context;

public interface WebViewFeatureChecker {
    boolean isFinishWebkit1Enabled(Context context);

    boolean isWebViewGovernanceEnabled(Context context);

    boolean isWebViewNewInitEnabled(Context context);

    boolean isRefreshModeEnabled(Context context);

    boolean isWebkitVersion2Default(Context context);

    boolean isWebkit2InternalDeeplinksEnabled(Context context);

    boolean isWebkitVersion2Enabled(Context context);

    boolean isWebViewPerformanceEnabled(Context context);

    /**
     * The alias-landing and internal-deeplink checks have no default alias below, so callers can
     * reach them only by these names.
     */
    boolean isDeeplinkAliasLandingEnabled(Context context);

    boolean isInternalDeeplinksEnabled(Context context);

    boolean isLandingInjectionEnabled(Context context);

    boolean isLoadingUrlHandlingV2Enabled(Context context);

    // The landing screen asks by what each flag decides; each answer is one of the checks above.

    default boolean isTracingEnabled(Context context) {
        return isWebViewPerformanceEnabled(context);
    }

    default boolean isBridgeTrackingEnabled(Context context) {
        return isWebViewGovernanceEnabled(context);
    }

    default boolean isUrlTypeHandlingEnabled(Context context) {
        return isLoadingUrlHandlingV2Enabled(context);
    }

    default boolean isLegacyWebViewEnabled(Context context) {
        // Answers with the webkit-version-2-default check, so this alias follows that flag and not
        // a separate one.
        return isWebkitVersion2Default(context);
    }

    default boolean isLegacyFallbackEnabled(Context context) {
        // Answers with the webkit-version-2-enabled check, which is separate from the default
        // check used by isLegacyWebViewEnabled.
        return isWebkitVersion2Enabled(context);
    }

    default boolean resolvesDeeplinkFirst(Context context) {
        return isWebkit2InternalDeeplinksEnabled(context);
    }

    default boolean isAsyncInitEnabled(Context context) {
        return isWebViewNewInitEnabled(context);
    }

    default boolean isPullToRefreshEnabled(Context context) {
        return isRefreshModeEnabled(context);
    }

    default boolean arePluginsEnabled(Context context) {
        return isLandingInjectionEnabled(context);
    }

    /**
     * With the finish flag on, a screen that is already finishing stops its set-up.
     */
    default boolean continuesWhenFinishing(Context context) {
        // Inverts the flag: if the finish check returns true, this returns false, and if it
        // returns false, this returns true.
        return !isFinishWebkit1Enabled(context);
    }
}
