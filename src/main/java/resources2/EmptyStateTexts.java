/*
 * Republishes the R.string ids of the web page error screens as public int constants, mostly as a
 * title and a description per error kind. Each constant is named in camelCase after its snake_case
 * resource. The ml_errors_ constants are the exception: they keep the resource's snake_case name
 * and end in _Description and _TItle instead.
 */
package resources2;

/**
 * Holds the R.string values of the web page error screens.
 */
public final class EmptyStateTexts {

    public static final int authenticationErrorDescription = R.string.authentication_error_description;

    public static final int authenticationErrorTitle = R.string.authentication_error_title;

    public static final int connectionTimeoutDescription = R.string.connection_timeout_description;

    public static final int connectionTimeoutTitle = R.string.connection_timeout_title;

    public static final int emptyUrlErrorDescription = R.string.empty_url_error_description;

    public static final int emptyUrlErrorTitle = R.string.empty_url_error_title;

    public static final int invalidUrlErrorDescription = R.string.invalid_url_error_description;

    public static final int invalidUrlErrorTitle = R.string.invalid_url_error_title;

    public static final int loginErrorDescription = R.string.login_error_description;

    public static final int loginErrorTitle = R.string.login_error_title;

    public static final int ml_errors_incorrect_query_param_Description = R.string.ml_errors_incorrect_query_param_description;

    public static final int ml_errors_incorrect_query_param_TItle = R.string.ml_errors_incorrect_query_param_title;

    /**
     * These two are not a title and description pair: one is a page title for client errors and
     * the other is the retry_cta string.
     */
    public static final int ml_errors_page_titles_client_error = R.string.ml_errors_page_titles_client_error;

    public static final int ml_errors_retry_cta = R.string.ml_errors_retry_cta;

    public static final int notInternetConnectionDescription = R.string.not_internet_connection_description;

    public static final int notInternetConnectionTitle = R.string.not_internet_connection_title;

    /**
     * This class holds only a title for redirect loops and no matching description, as with
     * tooManyRequestsErrorTitle below.
     */
    public static final int redirectLoopErrorTitle = R.string.redirect_loop_error_title;

    /**
     * Points at the redirect_unavailable_web_view_ resources, which differ from the
     * unavailable_webview_ pair held by unavailableWebviewErrorDescription and
     * unavailableWebviewErrorTitle.
     */
    public static final int redirectUnavailableWebViewErrorDescription = R.string.redirect_unavailable_web_view_error_description;

    public static final int redirectUnavailableWebViewErrorTitle = R.string.redirect_unavailable_web_view_error_title;

    public static final int serverErrorDescription = R.string.server_error_description;

    public static final int serverErrorTitle = R.string.server_error_title;

    /**
     * subTitleRes and titleRes name no error kind; they point at the sub_title_res and title_res
     * resources.
     */
    public static final int subTitleRes = R.string.sub_title_res;

    public static final int titleRes = R.string.title_res;

    public static final int tooManyRequestsErrorTitle = R.string.too_many_requests_error_title;

    public static final int unauthorizedUrlErrorDescription = R.string.unauthorized_url_error_description;

    public static final int unauthorizedUrlErrorTitle = R.string.unauthorized_url_error_title;

    public static final int unavailableWebviewErrorDescription = R.string.unavailable_webview_error_description;

    public static final int unavailableWebviewErrorTitle = R.string.unavailable_webview_error_title;

    public static final int unknownClientErrorDescription = R.string.unknown_client_error_description;

    public static final int unknownClientErrorTitle = R.string.unknown_client_error_title;

    public static final int unsafeResourceErrorDescription = R.string.unsafe_resource_error_description;

    public static final int unsafeResourceErrorTitle = R.string.unsafe_resource_error_title;
}
