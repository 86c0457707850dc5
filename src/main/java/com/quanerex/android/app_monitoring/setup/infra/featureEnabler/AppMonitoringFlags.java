/*
 * Lists the monitoring feature switches, each paired with the string key held in flagName and read
 * back through getFlagName. The constants fall into groups for overall monitoring, RUM, logs,
 * traces, error tracking and tracking data. Most groups carry configure, register-service and
 * internal-sampling switches. RUM also has networking, background, module-tracking and web-view
 * switches, and tracking data has a web-view switch.
 */
package com.quanerex.android.app_monitoring.setup.infra.featureEnabler;

public enum AppMonitoringFlags {
    /**
     * * * APP_MONITORING * * *.
     */
    APP_MONITORING_ENABLED("app_monitoring_enabled"),

    /**
     * * * DATADOG_RUM * * *.
     */
    DATADOG_RUM_CONFIGURE_ENABLED("rum_configure_enabled"),
    DATADOG_RUM_REGISTER_SERVICE_ENABLED("rum_register_service_enabled"),
    DATADOG_RUM_INTERNAL_SAMPLING_ENABLED("rum_internal_sampling_enabled"),
    RUM_NETWORKING_INSTRUMENTATION("rum_networking_instrumentation_enabled"),
    RUM_BACKGROUND_TRACKING("rum_background_events_enabled"),
    /**
     * Unlike its neighbours, this key has no _enabled suffix, so a key built from the constant's
     * name would not match it; always read keys through getFlagName.
     */
    RUM_MODULETRACKING_INSTRUMENTATION("rum_moduletracking_instrumentation"),
    RUM_WEBVIEW_TRACKING_ENABLED("rum_web_view_tracking_enabled"),

    /**
     * * * DATADOG_LOGS * * *.
     */
    DATADOG_LOGS_CONFIGURE_ENABLED("logs_configure_enabled"),
    DATADOG_LOGS_REGISTER_SERVICE_ENABLED("logs_register_service_enabled"),
    DATADOG_LOGS_INTERNAL_SAMPLING_ENABLED("logs_internal_sampling_enabled"),

    /**
     * * * DATADOG_TRACES * * *.
     */
    DATADOG_TRACES_CONFIGURE_ENABLED("traces_configure_enabled"),
    DATADOG_TRACES_REGISTER_SERVICE_ENABLED("traces_register_service_enabled"),
    DATADOG_TRACES_INTERNAL_SAMPLING_ENABLED("traces_internal_sampling_enabled"),

    /**
     * * * DATADOG_ERROR_TRACKING * * *.
     */
    DATADOG_ERRORTRACKING_CONFIGURE_ENABLED("errortracking_configure_enabled"),
    DATADOG_ERRORTRACKING_REGISTER_SERVICE_ENABLED("errortracking_register_service_enabled"),
    DATADOG_ERRORTRACKING_INTERNAL_SAMPLING_ENABLED("errortracking_internal_sampling_enabled"),

    /**
     * * * TRACKINGDATA * * *.
     */
    TRACKINGDATA_CONFIGURE_ENABLED("trackingdata_configure_enabled"),
    TRACKINGDATA_REGISTER_SERVICE_ENABLED("trackingdata_register_service_enabled"),
    TRACKINGDATA_INTERNAL_SAMPLING_ENABLED("trackingdata_internal_sampling_enabled"),
    /**
     * The semicolon ends the constant list, and the constructor below then runs once for each
     * constant with its key.
     */
    TRACKINGDATA_WEBVIEW_TRACKING_ENABLED("trackingdata_web_view_tracking_enabled");

    /**
     * Final and set only in the constructor, so each constant's key is fixed once the enum class
     * is loaded.
     */
    private final String flagName;

    AppMonitoringFlags(String flagName) {
        this.flagName = flagName;
    }

    public final String getFlagName() {
        return flagName;
    }
}
