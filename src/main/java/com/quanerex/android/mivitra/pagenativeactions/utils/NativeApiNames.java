/*
 * Computes, once at class initialization, the error texts for native API failures and for empty
 * required fields by passing fixed names to ErrorMessagesKt. The values are exposed as public
 * static constants and also through instance getters on the INSTANCE singleton. Static
 * initializers run in textual order, so INSTANCE is created before the strings; the getters still
 * see the strings because they read the fields when called.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils;

/**
 * Static string definitions for error handling, context descriptions and field keys
 */
public final class NativeApiNames {

    public static final NativeApiNames INSTANCE = new NativeApiNames();

    // Error handling
    public static final String toolbarApi = ErrorMessagesKt.actionErrorMessage("'WebKit Toolbar API'");

    /**
     * Becomes: Could not complete the action due to an error with the 'UI Configuration Native
     * API'. Report it to WebKit.
     */
    public static final String uiConfigApi = ErrorMessagesKt.actionErrorMessage("'UI Configuration Native API'");

    public static final String permissionsApi = ErrorMessagesKt.actionErrorMessage("'Permissions Native API'");

    public static final String appInfoApi = ErrorMessagesKt.actionErrorMessage("'App Info API'");

    public static final String urlValidatorApi = ErrorMessagesKt.actionErrorMessage("'Url Validator Native API'");

    public static final String authSessionApi =
        ErrorMessagesKt.actionErrorMessage("'Authentication Session Native API'");

    /**
     * Instantiation form, for example The 'Activity' could not be instantiated, report to webkit.
     */
    public static final String activityName = ErrorMessagesKt.instantiationErrorMessage("'Activity'");

    public static final String fragmentContext = ErrorMessagesKt.instantiationErrorMessage("'WebkitPageFragment context'");

    public static final String drasavelTrackBuilder =
        ErrorMessagesKt.instantiationErrorMessage("'Drasavel track builder'");

    /**
     * The name is passed without the single quotes the other entries use, so the text reads ...an
     * error with the WebKit Event Bus API. Report it to WebKit.
     */
    public static final String eventBusApi = ErrorMessagesKt.actionErrorMessage("WebKit Event Bus API");

    // Error descriptions
    public static final String topicKey = ErrorMessagesKt.fieldMessage("topic", "cannot be empty");

    /**
     * Yields The 'path' cannot be empty.
     */
    public static final String pathKey = ErrorMessagesKt.fieldMessage("path", "cannot be empty");

    public static final String categoryKey = ErrorMessagesKt.fieldMessage("category", "cannot be empty");

    public static final String actionKey = ErrorMessagesKt.fieldMessage("action", "cannot be empty");

    public static final String eventMethodKey = ErrorMessagesKt.fieldMessage("event_method", "cannot be empty");

    /**
     * Built from the same arguments as pathKey, so the text is identical; eventMethodParamKey
     * likewise equals eventMethodKey.
     */
    public static final String pathParamKey = ErrorMessagesKt.fieldMessage("path", "cannot be empty");

    public static final String eventMethodParamKey = ErrorMessagesKt.fieldMessage("event_method", "cannot be empty");

    /**
     * Private, so INSTANCE is the only instance.
     */
    private NativeApiNames() {}

    /**
     * Each getter below returns its matching static field unchanged.
     */
    public final String getActivityName() {
        return activityName;
    }

    public final String getAppInfoApi() {
        return appInfoApi;
    }

    public final String getAuthSessionApi() {
        return authSessionApi;
    }

    public final String getEventBusApi() {
        return eventBusApi;
    }

    public final String getTopicKey() {
        return topicKey;
    }

    public final String getFragmentContext() {
        return fragmentContext;
    }

    public final String getEventMethodParamKey() {
        return eventMethodParamKey;
    }

    public final String getEventMethodKey() {
        return eventMethodKey;
    }

    public final String getPathParamKey() {
        return pathParamKey;
    }

    public final String getDrasavelTrackBuilder() {
        return drasavelTrackBuilder;
    }

    public final String getPermissionsApi() {
        return permissionsApi;
    }

    public final String getToolbarApi() {
        return toolbarApi;
    }

    public final String getActionKey() {
        return actionKey;
    }

    public final String getCategoryKey() {
        return categoryKey;
    }

    public final String getPathKey() {
        return pathKey;
    }

    public final String getUiConfigApi() {
        return uiConfigApi;
    }

    public final String getUrlValidatorApi() {
        return urlValidatorApi;
    }
}
