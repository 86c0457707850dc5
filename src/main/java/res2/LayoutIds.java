/*
 * Copies layout ids from R.layout into static int constants, so code names them through LayoutIds.
 * Most constants share their resource's name; some respell it in camel case.
 */
package res2;

/**
 * Holds the R.layout values of the developer mode screens.
 */
public final class LayoutIds {

    /**
     * subtitle_switch_item stands ahead of an otherwise ASCII-sorted list of names.
     */
    public static final int subtitle_switch_item = R.layout.subtitle_switch_item;

    /**
     * activityAddAction, addFeatureFlag, featureFlags, fragmentSetHost, fragmentSetPath,
     * fragmentSetQuery and searchFeatureFlag are camel-case spellings of snake_case layout names.
     */
    public static final int activityAddAction = R.layout.activity_add_action;

    public static final int activity_add_user_login = R.layout.activity_add_user_login;

    public static final int activity_export_import_proxy_rules = R.layout.activity_export_import_proxy_rules;

    public static final int activity_home_developer_mode = R.layout.activity_home_developer_mode;

    public static final int activity_url_proxy_rules = R.layout.activity_url_proxy_rules;

    public static final int addFeatureFlag = R.layout.add_feature_flag;

    /**
     * addUrlProxyRuleLayout adds a Layout suffix that the resource add_url_proxy_rule lacks.
     */
    public static final int addUrlProxyRuleLayout = R.layout.add_url_proxy_rule;

    public static final int featureFlags = R.layout.feature_flags;

    public static final int feature_flag_row = R.layout.feature_flag_row;

    public static final int feature_flag_switch_row = R.layout.feature_flag_switch_row;

    public static final int fragmentSetHost = R.layout.fragment_set_host;

    public static final int fragmentSetPath = R.layout.fragment_set_path;

    public static final int fragmentSetQuery = R.layout.fragment_set_query;

    public static final int fragment_add_header = R.layout.fragment_add_header;

    public static final int fragment_add_query = R.layout.fragment_add_query;

    public static final int fragment_delete_header = R.layout.fragment_delete_header;

    public static final int fragment_delete_query = R.layout.fragment_delete_query;

    public static final int fragment_set_body = R.layout.fragment_set_body;

    public static final int fragment_set_header = R.layout.fragment_set_header;

    /**
     * Reads R.layout.subtitle_switch_item, the same id as the first constant, so one layout file
     * backs both names.
     */
    public static final int login_user_item = R.layout.subtitle_switch_item;

    public static final int searchFeatureFlag = R.layout.search_feature_flag;

    public static final int webkit_config_activity = R.layout.webkit_config_activity;

    public static final int webview_lab_activity = R.layout.webview_lab_activity;
}
