/*
 * Copies string ids from R.string into static int constants, each with the same name as its
 * resource, so callers refer to text through StringIds. The constants run in ASCII order of their
 * names, with capitals before underscores.
 */
package res2;

/**
 * Holds the R.string values of the developer mode screens.
 */
public final class StringIds {

    public static final int actionTypeLabel = R.string.actionTypeLabel;

    public static final int actionTypePlaceholder = R.string.actionTypePlaceholder;

    /**
     * Upper-case letters sort before the underscore, which is why addActionTitle through
     * addQueryLabel come ahead of add_header.
     */
    public static final int addActionTitle = R.string.addActionTitle;

    public static final int addFeatureFlagTitle = R.string.addFeatureFlagTitle;

    /**
     * addHeaderLabel and add_header are different resources, as are addQueryLabel and add_query;
     * picking the wrong spelling shows the other text.
     */
    public static final int addHeaderLabel = R.string.addHeaderLabel;

    public static final int addQueryLabel = R.string.addQueryLabel;

    public static final int add_header = R.string.add_header;

    public static final int add_query = R.string.add_query;

    /**
     * The three add_url_proxy_ entries hold the required-field error, the form title and the
     * summary.
     */
    public static final int add_url_proxy_field_error_required = R.string.add_url_proxy_field_error_required;

    public static final int add_url_proxy_rule_title = R.string.add_url_proxy_rule_title;

    public static final int add_url_proxy_summary = R.string.add_url_proxy_summary;

    /**
     * body_required is the only required-field string for the body; the header and query ones come
     * in name and value sets below.
     */
    public static final int body_required = R.string.body_required;

    /**
     * As with the add pairs, deleteHeaderLabel and delete_header are separate resources, and so
     * are deleteQueryLabel and delete_query.
     */
    public static final int deleteHeaderLabel = R.string.deleteHeaderLabel;

    public static final int deleteQueryLabel = R.string.deleteQueryLabel;

    public static final int delete_header = R.string.delete_header;

    public static final int delete_query = R.string.delete_query;

    /**
     * developer_mode_enabled and developer_mode_disabled are separate resources, so each state's
     * text is edited on its own.
     */
    public static final int developer_mode_disabled = R.string.developer_mode_disabled;

    public static final int developer_mode_enabled = R.string.developer_mode_enabled;

    public static final int developer_mode_title = R.string.developer_mode_title;

    /**
     * The export_rules_ entries cover the clipboard label, the copied message, the copy button,
     * the placeholder and the title.
     */
    public static final int export_rules_clipboard_label = R.string.export_rules_clipboard_label;

    public static final int export_rules_copied_message = R.string.export_rules_copied_message;

    public static final int export_rules_copy_button = R.string.export_rules_copy_button;

    public static final int export_rules_placeholder = R.string.export_rules_placeholder;

    public static final int export_rules_title = R.string.export_rules_title;

    /**
     * Feature flag text also lives in addFeatureFlagTitle, searchFeatureFlagTitle and
     * unknownGetFeatureFlag, which sort elsewhere by their first word.
     */
    public static final int featureFlagNameRequired = R.string.featureFlagNameRequired;

    public static final int featureFlagSearch = R.string.featureFlagSearch;

    public static final int featureFlagsEmpty = R.string.featureFlagsEmpty;

    public static final int featureFlagsTitle = R.string.featureFlagsTitle;

    /**
     * header_name_required, header_value_required and header_replacement_required are three
     * separate errors; query_ has only name and value forms.
     */
    public static final int header_name_required = R.string.header_name_required;

    public static final int header_replacement_required = R.string.header_replacement_required;

    public static final int header_value_required = R.string.header_value_required;

    /**
     * The import_ entries are the format failure message, the button, the empty error, the label,
     * the placeholder, the success message and the title.
     */
    public static final int import_format_failure_message = R.string.import_format_failure_message;

    public static final int import_rules_button = R.string.import_rules_button;

    public static final int import_rules_empty_error = R.string.import_rules_empty_error;

    public static final int import_rules_label = R.string.import_rules_label;

    public static final int import_rules_placeholder = R.string.import_rules_placeholder;

    public static final int import_rules_success_message = R.string.import_rules_success_message;

    public static final int import_rules_title = R.string.import_rules_title;

    /**
     * The login_ block holds seventeen strings, from login_add_user_title to
     * login_user_validate_data.
     */
    public static final int login_add_user_title = R.string.login_add_user_title;

    public static final int login_attempts_exceeded = R.string.login_attempts_exceeded;

    public static final int login_connection_error = R.string.login_connection_error;

    public static final int login_empty_credentials = R.string.login_empty_credentials;

    public static final int login_empty_password_error = R.string.login_empty_password_error;

    public static final int login_empty_username_error = R.string.login_empty_username_error;

    public static final int login_error_not_detected = R.string.login_error_not_detected;

    public static final int login_invalid_one_time_password = R.string.login_invalid_one_time_password;

    public static final int login_invalid_password = R.string.login_invalid_password;

    public static final int login_invalid_social_token = R.string.login_invalid_social_token;

    public static final int login_operator_not_supported = R.string.login_operator_not_supported;

    public static final int login_single_sign_on_error = R.string.login_single_sign_on_error;

    public static final int login_success_save_user_message = R.string.login_success_save_user_message;

    public static final int login_test_user_only_valid = R.string.login_test_user_only_valid;

    public static final int login_unknown_error = R.string.login_unknown_error;

    public static final int login_user_not_found = R.string.login_user_not_found;

    public static final int login_user_validate_data = R.string.login_user_validate_data;

    /**
     * no_developer_mode_error sorts after the login_ block under n, away from the developer_mode_
     * entries it shares words with.
     */
    public static final int no_developer_mode_error = R.string.no_developer_mode_error;

    /**
     * query_name_required and query_value_required mirror header_name_required and
     * header_value_required, without a replacement form.
     */
    public static final int query_name_required = R.string.query_name_required;

    public static final int query_value_required = R.string.query_value_required;

    /**
     * searchEmpty is distinct from featureFlagsEmpty and url_proxy_rules_empty_message; each has
     * its own text.
     */
    public static final int searchEmpty = R.string.searchEmpty;

    public static final int searchFeatureFlagTitle = R.string.searchFeatureFlagTitle;

    /**
     * The set*Label constants are separate from the set_ strings below; setBodyLabel and set_body,
     * for instance, are two resources.
     */
    public static final int setBodyLabel = R.string.setBodyLabel;

    public static final int setHeaderLabel = R.string.setHeaderLabel;

    public static final int setHostLabel = R.string.setHostLabel;

    /**
     * Host, path and query each have a MatchRequired and a ReplaceRequired entry, six in all.
     */
    public static final int setHostMatchRequired = R.string.setHostMatchRequired;

    public static final int setHostReplaceRequired = R.string.setHostReplaceRequired;

    public static final int setPathLabel = R.string.setPathLabel;

    public static final int setPathMatchRequired = R.string.setPathMatchRequired;

    public static final int setPathReplaceRequired = R.string.setPathReplaceRequired;

    public static final int setQueryLabel = R.string.setQueryLabel;

    public static final int setQueryMatchRequired = R.string.setQueryMatchRequired;

    public static final int setQueryReplaceRequired = R.string.setQueryReplaceRequired;

    /**
     * set_body through set_query are the five snake_case set strings: body, header, host, path and
     * query.
     */
    public static final int set_body = R.string.set_body;

    public static final int set_header = R.string.set_header;

    public static final int set_host = R.string.set_host;

    public static final int set_path = R.string.set_path;

    public static final int set_query = R.string.set_query;

    public static final int shakeHint = R.string.shakeHint;

    public static final int unknownGetFeatureFlag = R.string.unknownGetFeatureFlag;

    /**
     * The url_proxy_ entries are the data-not-found text, the empty-rules message and the rules
     * title.
     */
    public static final int url_proxy_data_not_found = R.string.url_proxy_data_not_found;

    public static final int url_proxy_rules_empty_message = R.string.url_proxy_rules_empty_message;

    public static final int url_proxy_rules_title = R.string.url_proxy_rules_title;

    /**
     * webkit_config_ and webview_lab_ strings each include a title; the lab also has generic,
     * no-app and specific error texts.
     */
    public static final int webkit_config_error_message = R.string.webkit_config_error_message;

    public static final int webkit_config_title = R.string.webkit_config_title;

    public static final int webview_lab_generic_error = R.string.webview_lab_generic_error;

    public static final int webview_lab_no_app_error = R.string.webview_lab_no_app_error;

    public static final int webview_lab_specific_error = R.string.webview_lab_specific_error;

    public static final int webview_lab_title = R.string.webview_lab_title;

    /**
     * The welcome_ trio holds body, primary action text and title, and it ends the list in ASCII
     * order.
     */
    public static final int welcome_body = R.string.welcome_body;

    public static final int welcome_primary_action_text = R.string.welcome_primary_action_text;

    public static final int welcome_title = R.string.welcome_title;
}
