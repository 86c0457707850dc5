/*
 * JS calls executeNative with a JSON string, which is parsed, checked by isValidMessage and
 * dispatched by message_type on jobScope. A connect handshake stores the JS call template and sets
 * ready, and only after that can messages flow back to JS. Native requests are numbered and their
 * callbacks kept in pendingCallbacks until a matching js_execution_result arrives. A
 * js_multi_request runs its calls one at a time through the delegate. The WebView is created in
 * the constructor and configured either at once or on attach, and jobScope is cancelled on detach.
 */
package com.quanerex.android.mivitra.webkitcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.availability.AvailableCondition;
import app.availability.InstalledPackageChecker;
import app.network8.DialogStringIds;
import app.network8.HttpHeaderHolder;
import app.network8.LinkHandlerRegistry;
import app.network8.NavigationHistory;
import webkit.client.ErrorWebViewClient;
import app.webview2.ResultCallback;
import app.webview2.WebViewEvents;
import app.webkit.flags.FeatureFlagReader;
import app.webkit.flags.WebViewFlags;
import app.webkit.flags.WebViewSupportChecker;

import com.google.gson.Gson;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.mivitra.webkitcomponent.utils.JobMultipleScope;
import com.quanerex.android.mivitra.webkitcomponent.utils.JsonSafeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView wrapper that exchanges asynchronous messages with Javascript through the
 * "WebviewSDKCommunicationChannel" interface: it receives JS requests, sends native requests
 * to Javascript and delivers the results of both.
 */
@Deprecated
public class WebViewComponent extends RelativeLayout {

    // android
    private WebView webView;
    /**
     * Decides whether a WebView is created at all: canCreateWebView asks it with the context, and
     * when it says no, webView stays null and the null-checking methods below do nothing.
     */
    private final AvailableCondition connectivityChecker = new InstalledPackageChecker();
    /**
     * Decides whether configuration waits until the view is attached, and whether scripts go
     * through evaluateJavascript or a javascript: URL. As a field initializer it runs before the
     * constructor body, so the constructor can already use it.
     */
    private final WebViewSupportChecker webViewSupportChecker = new WebViewFlags(new FeatureFlagReader());

    // protocol bridges
    private final JobMultipleScope jobScope;
    /**
     * Converts bridge messages to and from JSON; the current page URL is passed along with each
     * call.
     */
    private final JsonSafeConverter jsonParser;
    /**
     * Receives JS requests and load errors. While it is null, js_request and js_multi_request
     * messages get no reply and reportNotConnectedError does nothing.
     */
    WebViewEvents delegate;
    /**
     * Created in configureWebView, so it is null until configuration has run.
     */
    private NavigationHistory navigationHistory;
    /**
     * Collects the headers sent by loadUrlWhenReady; the authorization token, user agent, session
     * id and device id are each set on it by different methods.
     */
    private final HttpHeaderHolder jsBridgeSession;

    // fields
    private boolean ready;
    /**
     * JS template received in the connect handshake; sendMessageToJs replaces callPlaceholder in
     * it with the JSON message.
     */
    private String callScript;
    private String callPlaceholder;
    /**
     * The WebView's default user agent, read before setUserAgent replaces it.
     */
    private String userAgent;
    /**
     * Source of callback ids. It is incremented before use, so after a reset the first id is "1".
     */
    private int callbackCounter;
    /**
     * Callbacks of native requests that still await a js_execution_result, keyed by the id string
     * sent as callback_msg. It is null until configureWebView calls resetCallbacks.
     */
    private Map<String, ResultCallback> pendingCallbacks;

    public WebViewComponent(Context context, AttributeSet attrs) {
        // Delegates with a default style attribute of 0.
        this(context, attrs, 0);
    }

    public WebViewComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The session, parser and scope are assigned before any WebView work, because
        // setUpWebViewIfAvailable configures the WebView immediately and configureWebView writes
        // to jsBridgeSession.
        this.jsBridgeSession = new HttpHeaderHolder();
        this.jsonParser = new JsonSafeConverter(new Gson());
        this.jobScope = new JobMultipleScope();
        // When configuration waits for attachment, only the WebView is created here and
        // onAttachedToWindow configures it later; otherwise it is created and configured at once.
        if (webViewSupportChecker.shouldConfigureOnAttach(context)) {
            createWebView();
        } else {
            setUpWebViewIfAvailable();
        }
    }

    /**
     * Parses the raw string from JS into a Map, passing the page URL along, then forwards it for
     * validation and dispatch.
     */
    private void handleJsonMessage(String message) {
        Map parsed = (Map) jsonParser.parseMap(message, webView.getUrl());
        dispatchJsMessage(parsed);
    }

    /**
     * Runs on jobScope after isValidMessage has accepted the message; any unknown type falls to
     * default and is dropped.
     */
    private void dispatchMessageType(String messageType, Map message) {
        switch (messageType) {
            case "connect":
                handleConnect(message);
                break;
            case "js_request":
                if (delegate != null) {
                    final String method = (String) message.get("method");
                    final Object args = message.get("args");
                    // Missing args are reported back to the request as a validation error
                    if (args == null) {
                        // The DialogStringIds.MESSAGE string is formatted with the method name.
                        // The break below leaves the switch, so the delegate is never called for
                        // this message.
                        final String errorString = getContext().getString(DialogStringIds.MESSAGE, method);
                        sendExecutionResult(message, null, buildErrorMap(new IllegalArgumentException(errorString)));
                        break;
                    }
                    // The delegate answers through this callback, which sends a
                    // native_execution_result carrying the request's callback_msg back to JS.
                    delegate.onJsMessage(this, method, args, new ResultCallback() {
                        @Override
                        public void onResult(Object result, Object err) {
                            replyExecutionResult(message, result, err);
                        }
                    });
                }
                break;
            case "js_execution_result":
                handleJsExecutionResult(message);
                break;
            case "js_multi_request":
                if (delegate != null) {
                    final List<Map> results = new ArrayList<>();
                    // Starts the chain at index 0. isValidMessage has already made sure args is a
                    // non-empty List, so the first get succeeds.
                    executeRequestsInOrder(results, (List)message.get("args"), message, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps an exception as {cause: validation_error, info: message}; an exception with no message
     * gives a null info.
     */
    private Map<String, String> buildErrorMap(final Exception err) {
        final Map<String, String> error = new HashMap<>();
        error.put("cause", "validation_error");
        error.put("info", err.getMessage());
        return error;
    }

    /**
     * Forwarder used by the js_request callback, so the reply goes through sendExecutionResult.
     */
    private void replyExecutionResult(final Map message, final Object result, final Object err) {
        sendExecutionResult(message, result, err);
    }

    /**
     * Connect handshake. ready is set before the reply is sent, because sendMessageToJs drops
     * every message while ready is false. args.js_invocation must hold call_script and
     * call_placeholder, and the reply's result is a map holding the device model.
     */
    void handleConnect(Map message) {
        ready = true;
        final Map callObject = (Map) ((Map) message.get("args")).get("js_invocation");
        this.callScript = (String) callObject.get("call_script");
        this.callPlaceholder = (String) callObject.get("call_placeholder");

        final Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("model", Build.MODEL);
        sendExecutionResult(message, deviceInfo, null);
    }

    /**
     * Completes a native request. The callback stored under args.callback_msg is removed, so it
     * fires at most once, and a result for an unknown or already used id is ignored. A JS error is
     * wrapped as {code: webview_error, data: error}; otherwise the error argument passed on is
     * null.
     */
    void handleJsExecutionResult(Map message) {
        final String callbackMsg = (String) ((Map) message.get("args")).get("callback_msg");
        final ResultCallback pending = pendingCallbacks.remove(callbackMsg);

        if (pending != null) {
            final Object result = ((Map) message.get("args")).get("result");
            final Object err = ((Map) message.get("args")).get("error");

            HashMap<String, Object> map = null;
            if (err != null) {
                map = new HashMap<>();
                map.put("code", "webview_error");
                map.put("data", err);
            }

            pending.onResult(result, map);
        }
    }

    /**
     * Reply path for messages that JS started. Nothing is sent unless the incoming message carried
     * a callback_msg. The reply echoes that id, always puts result (possibly null) under args, and
     * adds error only when err is non-null. A null callback is passed, so no new pending entry is
     * created.
     */
    void sendExecutionResult(Map  message, Object result, final Object err) {
        final Object callbackMsg = message.get("callback_msg");

        if (callbackMsg != null) {
            final Map<String, Object> args = new HashMap<>();
            args.put("result", result);

            if (err != null) {
                args.put("error", err);
            }

            final Map<String, Object> map = new HashMap<>();
            map.put("message_type", "native_execution_result");

            map.put("callback_msg", callbackMsg);
            map.put("args", args);
            sendMessageToJs((Map<String, Object>) map, null);
        }
    }

    /**
     * The token is set first so that the headers map passed to loadUrl includes it.
     */
    private void loadUrlWithHeaders(String token, String url) {
        this.jsBridgeSession.setAuthorization(token);
        webView.loadUrl(url, this.jsBridgeSession.getHeaders());
    }

    /**
     * Creates the WebView and, if creation was allowed, configures it right away; when
     * canCreateWebView says no, configuration is skipped.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUpWebViewIfAvailable() {
        this.createWebView();

        if (webView == null) {
            return;
        }

        this.configureWebView();
    }

    /**
     * Reports to the delegate with error code -1, the DialogStringIds.POSITIVE_LABEL string and
     * the given url; without a delegate nothing happens.
     */
    private void reportNotConnectedError(String url) {
        if (delegate != null) {
            final String errorString = getContext().getString(DialogStringIds.POSITIVE_LABEL);
            delegate.onReceivedError(this, -1, errorString, url);
        }
    }

    /**
     * Discards every pending callback without calling it and restarts ids from zero.
     */
    private void resetCallbacks() {
        this.callbackCounter = 0;
        this.pendingCallbacks = new HashMap<>();
    }

    /**
     * Cookies and the client are set first. The default user agent is then copied into the header
     * holder before setUserAgent replaces it. The bridge object is registered under
     * WebviewSDKCommunicationChannel, which is the name JS uses to call executeNative.
     */
    private void configureWebView() {
        this.configureCookies();

        // no local file access
        webView.setWebViewClient(createWebViewClient());
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(false);
        // Read before setUserAgent below overrides it, so the header holder keeps the WebView's
        // default string.
        this.userAgent = webView.getSettings().getUserAgentString();
        this.jsBridgeSession.setUserAgent(this.userAgent);

        // Pass the device profile id to the header holder
        if (this.hasDeviceProfile()) {
            this.jsBridgeSession.setSessionId(AuthenticationFacade.getSession().getDeviceProfileId(), getContext());
        }

        webView.getSettings().setJavaScriptEnabled(true);

        // local storage
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces the WebView's user agent with the value returned by
        // LinkHandlerRegistry.getTrackingId.
        setUserAgent(LinkHandlerRegistry.getTrackingId(getContext()));

        // client callback
        webView.addJavascriptInterface(this, "WebviewSDKCommunicationChannel");

        // do not show scrollbars
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Created only here, so getNavigationHistory returns null before configuration.
        navigationHistory = new NavigationHistory(webView);

        // Each configuration starts with no pending callbacks; if configuration runs again, any
        // callbacks still waiting are dropped.
        this.resetCallbacks();
    }

    /**
     * True only when a session exists and that session has a device profile id.
     */
    private boolean hasDeviceProfile() {
        return AuthenticationFacade.getSession() != null && AuthenticationFacade.getSession().getDeviceProfileId() != null;
    }

    /**
     * Accepts only maps whose message_type is one of the four known types; a missing type fails
     * the contains check. A js_multi_request also needs args to be a non-empty List, so args [] is
     * rejected, and executeRequestsInOrder can therefore read index 0 without a size check.
     */
    private boolean isValidMessage(Map data) {
        if (data == null) {
            return false;
        }

        final List<String> types = Arrays.asList("connect", "js_request", "js_multi_request", "js_execution_result");
        final String messageType = (String)data.get("message_type");
        if (types.contains(messageType)) {
            if (messageType.equals("js_multi_request")) {
                final Object messages = data.get("args");
                return messages instanceof List && !((List)messages).isEmpty();
            }
            return true;
        }
        return false;
    }

    /**
     * Turns on cookies through the process-wide CookieManager, including third-party cookies for
     * this WebView.
     */
    private void configureCookies() {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Sends one message to JS. Until the handshake sets ready, nothing is sent and any callback
     * given gets {code: webview_not_connected} at once. With a callback, the next id (for example
     * "1" after a reset) is stored in pendingCallbacks and written into the message as
     * callback_msg, which handleJsExecutionResult later uses to find it.
     */
    private void sendMessageToJs(final Map<String, Object> message, ResultCallback callback) {
        if (!ready) {
            if (callback != null) {
                final Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("code", "webview_not_connected");
                callback.onResult(null, errorMap);
            }
            return;
        }

        if (callback != null) {
            final String callbackMsg = Integer.toString(++callbackCounter);
            pendingCallbacks.put(callbackMsg, callback);
            message.put("callback_msg", callbackMsg);
        }

        // The JSON replaces the placeholder in the handshake template; for example a call_script
        // of handle(P) with placeholder P gives handle({...}).
        final String content = jsonParser.toJson(message, webView.getUrl());
        final String script = callScript.replace(callPlaceholder, content);
        // The javascript: form is used only on the loadUrl path and as the url in the error
        // report.
        final String sendData = "javascript:" + script;
        if (webView != null) {
            // The checker picks between evaluateJavascript and loading the javascript: URL.
            if (webViewSupportChecker.isEvaluateJavascriptEnabled(getContext())) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(sendData);
            }
        } else {
            reportNotConnectedError(sendData);
        }
    }

    /**
     * Uses the process name as the WebView data directory suffix when running outside the
     * main process, since WebView does not support sharing one data directory between processes.
     */
    private void configureDataDirectory() {
        // setDataDirectorySuffix exists from API 28 on. It runs before new WebView in
        // createWebView, because the suffix can only be set before WebView is first used in the
        // process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getContext().getApplicationInfo().processName;
            String packageName = getContext().getApplicationInfo().packageName;
            if (!TextUtils.isEmpty(processName) && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Returns early when canCreateWebView says no, which leaves webView null. Otherwise it adds a
     * WebView that fills this layout, since -1 is MATCH_PARENT for both width and height.
     */
    private void createWebView() {

        if (!this.canCreateWebView()) {
            return;
        }

        configureDataDirectory();

        this.webView = new WebView(getContext());
        final LayoutParams params = new LayoutParams(-1, -1);
        this.webView.setLayoutParams(params);
        this.addView(webView);
    }

    private WebViewClient createWebViewClient() {
        return new ErrorWebViewClient(this);
    }

    /**
     * Creation depends only on connectivityChecker.isAvailable for the current context.
     */
    private boolean canCreateWebView() {
        return this.connectivityChecker.isAvailable(getContext());
    }

    /**
     * Checks the availability of the webview parameters to execute
     * a navigation
     * @param url url or domain of the webui
     * @param token authorization sent with the request headers
     */
    public void loadUrlWhenReady(String url, String token) {

        // Without a WebView, the delegate gets the not-connected error for this url and no load
        // happens.
        if (webView == null) {
            this.reportNotConnectedError(url);
            return;
        }

        // The header setup and the load run as a job on jobScope, not directly inside this call.
        jobScope.launch(() -> loadUrlWithHeaders(token, url));
    }

    /**
     * This wrapper and the similar ones that follow reach the WebView only when it exists, and
     * otherwise do nothing.
     */
    public void goBackOrForward(int steps) {
        if (this.webView != null) {
            webView.goBackOrForward(steps);
        }
    }

    public void goBack() {
        if (this.webView != null) {
            webView.goBack();
        }
    }

    public void restoreWebViewState(Bundle savedInstanceState) {
        if (this.webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    public void saveWebViewState(Bundle outState) {
        if (this.webView != null) {
            webView.saveState(outState);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        if (this.webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    /**
     * Returns an empty string when there is no WebView.
     */
    public String getTitle() {
        if (this.webView != null) {
            return webView.getTitle();
        }
        return "";
    }

    /**
     * Counts the entries in the WebView's back/forward history, or returns 0 without a WebView.
     */
    public int getWebviewListSize() {
        if (this.webView != null) {
            return webView.copyBackForwardList().getSize();
        }

        return 0;
    }

    /**
     * Runs the calls of a js_multi_request one after another, starting each call only inside the
     * previous call's callback. Each outcome is appended to the shared results list as {result,
     * error?}. The chain stops at the first error or after the last call; with three calls and an
     * error on the second, results holds two entries when the batch is sent. If the delegate is
     * cleared partway, the chain ends with no reply.
     */
    void executeRequestsInOrder(final List<Map> results, final List<Map> calls, final Map msg, final int index) {
        if (delegate == null) {
            return;
        }
        final Map     call   = calls.get(index);
        final String  method = (String) call.get("method");
        final Object    args   = call.get("args");

        delegate.onJsMessage(this, method, args, new ResultCallback() {
            @Override
            public void onResult(Object result, Object err) {
                final Map<String, Object> call = new HashMap<>();
                call.put("result", result);

                if (err != null) {
                    call.put("error", err);
                }

                results.add(call);

                // index >= size - 1 marks the last call: with 3 calls, indexes 0 and 1 continue
                // and index 2 sends the batch.
                if (err != null || index >= calls.size() - 1) {
                    sendMultiExecutionResult(msg, results, null);
                    return;
                }
                executeRequestsInOrder(results, calls, msg, index + 1);
            }
        });
    }

    /**
     * Same shape as sendExecutionResult but with message_type native_multi_execution_result. Its
     * only caller in this class passes a null err, so errors travel inside the per-call entries of
     * result.
     */
    void sendMultiExecutionResult(Map msg, Object result, Object err) {
        final Object callbackMsg = msg.get("callback_msg");
        if (callbackMsg != null) {
            final Map<String, Object> args = new HashMap<>();
            args.put("result", result);

            if (err != null) {
                args.put("error", err);
            }

            final Map<String, Object> map = new HashMap<>();
            map.put("message_type", "native_multi_execution_result");
            map.put("callback_msg", callbackMsg);
            map.put("args", args);
            sendMessageToJs(map, null);
        }
    }

    /**
     * Builds a native_request message and leaves out args when it is null; the callback is
     * registered inside sendMessageToJs.
     */
    void sendNativeRequest(final String method, final Object args, ResultCallback callback) {
        final Map<String, Object> request = new HashMap<>();
        request.put("message_type", "native_request");
        request.put("method", method);

        if (args != null) {
            request.put("args", args);
        }

        sendMessageToJs(request, callback);
    }

    /**
     * A null or empty method is ignored and the callback is never invoked; otherwise the request
     * is queued on jobScope.
     */
    public void sendRequest(final String method, final Object args, final ResultCallback callback) {
        if (method != null && !method.isEmpty()) {
            jobScope.launch(() -> dispatchRequest(method, args, callback));
        }
    }

    private void dispatchRequest(final String method, final Object args, final ResultCallback callback) {
        sendNativeRequest(method, args, callback);
    }

    @JavascriptInterface
    public void executeNative(String msg) {
        jobScope.launch(() -> handleJsonMessage(msg));
    }

    /**
     * An invalid message is dropped with no reply. Dispatch is queued on jobScope as its own job,
     * separate from the parsing job.
     */
    void dispatchJsMessage(final Map message) {
        if (!isValidMessage(message)) {
            return;
        }
        final String messageType = (String) message.get("message_type");
        jobScope.launch(() -> dispatchMessageType(messageType, message));
    }

    public void setAttachment(boolean attachment) {
        if (this.webView != null) {
            webView.getSettings().setAllowFileAccess(attachment);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        if (this.webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    public boolean canGoBack() {
        return this.webView != null && webView.canGoBack();
    }

    public boolean canGoBackOrForward(int steps) {
        return this.webView != null && webView.canGoBackOrForward(steps);
    }

    public void setUserAgent(String userAgent) {
        if (this.webView != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (this.webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    public void setWebViewLayout(ViewGroup.LayoutParams params) {
        if (this.webView != null) {
            webView.setLayoutParams(params);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setWebViewOnTouchListener(OnTouchListener listener) {
        if (this.webView != null) {
            webView.setOnTouchListener(listener);
        }
    }

    public void setDelegate(WebViewEvents delegate) {
        this.delegate = delegate;
    }

    public WebViewEvents getDelegate() {
        return delegate;
    }

    public NavigationHistory getNavigationHistory() {
        return navigationHistory;
    }

    /**
     * May return null when creation was not allowed.
     */
    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Sets the D2ID mode used by the request headers.
     *
     * @param context d2id context
     */
    public void setD2idMode(String context) {
        // Stores the value as the device id on the header holder, which later loadUrlWhenReady
        // calls send.
        this.jsBridgeSession.setDeviceId(context);
    }

    /**
     * This runs on every attach while the flag holds, and each run calls resetCallbacks, so
     * callbacks pending from before the attach are dropped.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // configuration deferred by the constructor happens once attached
        if (this.webView != null && webViewSupportChecker.shouldConfigureOnAttach(getContext())) {
            this.configureWebView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Jobs queued by executeNative, dispatchJsMessage, sendRequest and loadUrlWhenReady all
        // belong to this scope.
        this.jobScope.cancel();
    }
}
