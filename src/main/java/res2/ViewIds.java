/*
 * Copies view ids from R.id into static int constants that share each id's name, for code that
 * finds views through ViewIds. After the four subtitle_switch entries, the rest run in ASCII
 * order.
 */
package res2;

/**
 * Holds the R.id values of the developer mode screens.
 */
public final class ViewIds {

    /**
     * The subtitle_switch_ group names the switch, its container, subtitle and title ids, and it
     * stands ahead of the sorted list.
     */
    public static final int subtitle_switch = R.id.subtitle_switch;

    public static final int subtitle_switch_container = R.id.subtitle_switch_container;

    public static final int subtitle_switch_sub_title = R.id.subtitle_switch_sub_title;

    public static final int subtitle_switch_title = R.id.subtitle_switch_title;

    public static final int actionButton = R.id.actionButton;

    public static final int actionFragmentContainer = R.id.actionFragmentContainer;

    public static final int actionTypeDropDown = R.id.actionTypeDropDown;

    public static final int actionTypeTextField = R.id.actionTypeTextField;

    /**
     * action_export_rules and action_import_rules sort after actionTypeTextField and before
     * actionsList, because the underscore falls between capitals and lower case.
     */
    public static final int action_export_rules = R.id.action_export_rules;

    public static final int action_import_rules = R.id.action_import_rules;

    public static final int actionsList = R.id.actionsList;

    public static final int addActionButton = R.id.addActionButton;

    public static final int add_action = R.id.add_action;

    /**
     * The add_ and delete_ inputs name header and query fields; the delete group has a name input
     * but no value input.
     */
    public static final int add_header_name_input = R.id.add_header_name_input;

    public static final int add_header_value_input = R.id.add_header_value_input;

    public static final int add_query_name_input = R.id.add_query_name_input;

    public static final int add_query_value_input = R.id.add_query_value_input;

    public static final int add_rule_button = R.id.add_rule_button;

    public static final int delete_header_name_input = R.id.delete_header_name_input;

    public static final int delete_query_name_input = R.id.delete_query_name_input;

    /**
     * The developer_mode_ ids cover the contribution message, empty view, features list, and the
     * row's switch and title.
     */
    public static final int developer_mode_contribution_message = R.id.developer_mode_contribution_message;

    public static final int developer_mode_empty_view = R.id.developer_mode_empty_view;

    public static final int developer_mode_features_list = R.id.developer_mode_features_list;

    public static final int developer_mode_row_switch = R.id.developer_mode_row_switch;

    public static final int developer_mode_row_title = R.id.developer_mode_row_title;

    /**
     * emptyState, emptyStateMessage, empty_state_container and empty_state_message are four
     * distinct ids, so the camel and snake spellings are not interchangeable.
     */
    public static final int emptyState = R.id.emptyState;

    public static final int emptyStateMessage = R.id.emptyStateMessage;

    public static final int empty_state_container = R.id.empty_state_container;

    public static final int empty_state_message = R.id.empty_state_message;

    /**
     * featureFlagName, featureFlagSwitch and featureFlagsList are the feature flag ids;
     * developer_mode_row_switch is a separate switch id.
     */
    public static final int featureFlagName = R.id.featureFlagName;

    public static final int featureFlagSwitch = R.id.featureFlagSwitch;

    public static final int featureFlagsList = R.id.featureFlagsList;

    /**
     * host_field, name_field, path_field and query_field are plain field ids, separate from the
     * setHost, setPath and setQuery inputs below.
     */
    public static final int host_field = R.id.host_field;

    public static final int http_proxy_list_rules = R.id.http_proxy_list_rules;

    public static final int label = R.id.label;

    /**
     * The login_ ids name the save button, the name, password and username inputs, and a user
     * status switch.
     */
    public static final int login_add_user_save_button = R.id.login_add_user_save_button;

    public static final int login_name_input = R.id.login_name_input;

    public static final int login_password_input = R.id.login_password_input;

    public static final int login_user_status_switch = R.id.login_user_status_switch;

    public static final int login_username_input = R.id.login_username_input;

    public static final int name_field = R.id.name_field;

    public static final int path_field = R.id.path_field;

    public static final int proxy_rules_action_button = R.id.proxy_rules_action_button;

    public static final int proxy_rules_text = R.id.proxy_rules_text;

    public static final int query_field = R.id.query_field;

    public static final int search = R.id.search;

    /**
     * Host and path each have a match and a replace input; query adds a replace value input and a
     * strict switch.
     */
    public static final int setHostMatchInput = R.id.setHostMatchInput;

    public static final int setHostReplaceInput = R.id.setHostReplaceInput;

    public static final int setPathMatchInput = R.id.setPathMatchInput;

    public static final int setPathReplaceInput = R.id.setPathReplaceInput;

    public static final int setQueryMatchNameInput = R.id.setQueryMatchNameInput;

    public static final int setQueryReplaceNameInput = R.id.setQueryReplaceNameInput;

    public static final int setQueryReplaceValueInput = R.id.setQueryReplaceValueInput;

    public static final int setQueryStrictSwitch = R.id.setQueryStrictSwitch;

    /**
     * The set_ header ids follow the same pattern in snake_case: a match name, a replace name and
     * value, and a strict mode switch. The body has one input.
     */
    public static final int set_body_input = R.id.set_body_input;

    public static final int set_header_match_name_input = R.id.set_header_match_name_input;

    public static final int set_header_replace_name_input = R.id.set_header_replace_name_input;

    public static final int set_header_replace_value_input = R.id.set_header_replace_value_input;

    public static final int set_header_strict_mode_switch = R.id.set_header_strict_mode_switch;

    public static final int summary = R.id.summary;

    public static final int switch_row = R.id.switch_row;

    public static final int updateUrlProxyRuleButton = R.id.updateUrlProxyRuleButton;

    /**
     * webkit_config_ ids cover an error text, an error view and a list; webviewlab_melispinner is
     * the last entry.
     */
    public static final int webkit_config_error_text = R.id.webkit_config_error_text;

    public static final int webkit_config_error_view = R.id.webkit_config_error_view;

    public static final int webkit_config_list = R.id.webkit_config_list;

    public static final int webviewlab_melispinner = R.id.webviewlab_melispinner;
}
