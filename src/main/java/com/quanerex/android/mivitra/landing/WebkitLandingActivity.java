/*
 * Shows a web page in a WebViewComponent inside an activity whose toolbar title, colour,
 * elevation, back style, close action, pull-to-refresh, attachment and login needs come from query
 * parameters of the launching intent's data, or from the saved state. onCreate may resolve the
 * deeplink and may hand off to a legacy activity. It then registers plugins, inflates the layout
 * and builds helpers. Next it runs the init steps, either directly in initSync or as a command
 * list through CoroutineBlock in initAsync; both end by loading the page or restoring it. Links
 * the page opens reach onUrlOverride and onRequestIntercept, which choose handleUrlType or
 * handleUrlNavigation by feature flag; a true result means the app, not the WebView, takes the
 * link. Page callbacks share the hasError and refreshing flags to switch the spinner, error view,
 * fade-in animation, tracer and loading-time tracker, and onSaveInstanceState writes the keys the
 * init methods read back.
 */
package com.quanerex.android.mivitra.landing;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.animation2.AnimatedView;
import app.animation2.AnimationTask;
import app.animation2.FadeInAnimation;

import behaviours.ActivityBehaviour;
import behaviours.BehaviourRegistry;

import app.bridge.handlers.GuardedHandler;
import app.bridge.handlers.BridgeCommandHandler;

import bridgetracking.BridgeTracker;
import bridgetracking.BridgeTrackerFactory;
import app.valledex.WebTracker;

import kotlin.Unit;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.base.SupportToolbar;
import com.quanerex.android.analytics.WebViewTrackBridge;
import com.quanerex.android.authentication.AuthenticationFacade;
import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.navigation.NavigationBehaviour;
import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackType;
import com.quanerex.android.drasavel.storage.DrasavelStorageManager;
import com.quanerex.android.mivitra.di.WebKitInjector;
import com.quanerex.android.mivitra.landing.behaviours.WebkitVisibilityBehaviour;
import com.quanerex.android.mivitra.landing.helper.LandingCustomTabs;
import com.quanerex.android.mivitra.landing.injectors.tracing.LandingTracerFactory;
import com.quanerex.android.mivitra.landing.injectors.tracing.Tracer;
import com.quanerex.android.mivitra.landing.injectors.tracking.LoadingTimeTracker;
import com.quanerex.android.mivitra.security.LoadingUrlHandler;
import com.quanerex.android.mivitra.util.CoroutineBlock;
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;
import com.quanerex.android.ui.widgets.ErrorView;
import com.quanerex.android.ui.widgets.MeliSpinner;

import app.bridge.CommandFactory;

import app.webkit.toolbar.AuthenticationConfig;
import tabs.CustomTabsLauncher;
import tabs.CustomTabsServiceConnector;
import app.webkit.toolbar.ToolbarElevation;

import deeplinks.InternalDeeplinkResolver;
import deeplinks.ShieldParamApplier;

import webkit.errortracking.WebViewErrorReporter;

import app.events.EventBridge;

import app.featureflags2.WebViewFeatureChecker;

import app.intent.PackageIntent;

import app.webkit.landing.InterpreterRegistry;
import app.webkit.landing.NavigationIconInterpreter;
import app.webkit.landing.WebkitLandingListener;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import app.tracking.experiments.DrasavelWebBridge;

import landing.ListenerProvider;
import landing.PullToRefreshController;

import app.webview.packages.OwnAppPackageChecker;
import app.webview.packages.PackageManagerResolver;

import permissions.PermissionsCallback;

import common.contract.StepListener;

import app.webview.url.UriRewriter;
import app.webview.url.WebkitVersionChecker;

import app.network8.ErrorInfo;
import app.network8.LinkHandlerRegistry;
import app.network8.PageSubscriptionManager;
import app.network8.WebLink;
import app.network8.WebResponseWrapper;

import webview.analytics.WebViewTracker;

import app.webview2.ResultCallback;
import app.webview2.WebViewEvents;
import app.webview2.WebViewHost;

/**
 * Class that shows a specific section in a WebView.
 */
@Deprecated
public class WebkitLandingActivity extends AbstractActivity implements WebViewEvents, WebViewHost, StepListener,
    AnimatedView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as the "registration_uri" extra on both login intents built here: the one in startLogin
     * and the one from the login button in onNext.
     */
    static final Uri REGISTRATION_URI = Uri.parse("shopapp://registration/");
    private PullToRefreshController refreshHelper;
    private BridgeTracker bridgeTracker;
    /**
     * Built once in the constructor, so the same function instance is handed to EventBridge when
     * subscribing and again in onDestroy; it forwards each login bundle to onBundleEvent.
     */
    private final Function1<Bundle, Unit> bundleCallback;
    private final WebViewErrorReporter errorReporter;
    private LoadingUrlHandler loadingUrlHandler;
    private ShieldParamApplier shieldApplier;
    private OwnAppPackageChecker packageChecker;
    private ErrorView errorView;
    private MeliSpinner spinner;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The page to load. It comes from the intent's "url" parameter or the saved "current_url", and
     * loadUrlOrStartLogin and onPrevious overwrite it. It also appears in crash metadata and
     * tracer events.
     */
    private String currentUrl;
    private String d2id;
    WebViewComponent webViewComponent;
    /**
     * Holds "close", "back" or "menu" once setSubtitle has normalised it; onBackPressed decides
     * from it whether Back walks the WebView history.
     */
    private String closeAction;
    /**
     * Holds "arrow", "none", "menu" or "cross" once showMessage has normalised it; it is saved
     * under "current_back_style".
     */
    private String backStyle;
    /**
     * The hex colour without '#' last applied by setBarColor, kept so it can be saved and
     * reapplied after recreation.
     */
    private String barColor;
    private String currentTitle;
    private AnimationTask animationTask;
    private LandingCustomTabs customTabs;
    private final CoroutineBlock coroutineBlock;
    private final WebkitVersionChecker versionChecker;
    private AuthenticationConfig authenticationConfig;
    private InternalDeeplinkResolver deeplinkResolver;

    private LoginResultHandler loginResultHandler;

    private final WebViewFeatureChecker featureChecker;

    private PageSubscriptionManager subscriptionManager;

    /**
     * Starts false in the constructor and is then set by initAttachment; it is saved as a
     * primitive boolean under "current_attachment".
     */
    private Boolean attachment;

    /**
     * Set by onRefresh and cleared in onAnimationStarted, so a pull-to-refresh keeps currentTitle
     * instead of taking the page title.
     */
    private Boolean refreshing;

    private Tracer tracer;

    private PermissionsCallback permissionCallback;

    /**
     * Set by showError. onPageFinished reads it to show the error view instead of the page, then
     * clears it so the next load starts without an error.
     */
    private boolean hasError;

    private Drasavel drasavel;

    /**
     * Receives each normalised back style in showMessage.
     */
    private final landing.WebkitLandingListener backStyleHandler;

    private LoadingTimeTracker loadingTimeTracker;

    /**
     * The feature checker is read before onCreate, so the tracer and bridge tracker
     * implementations are chosen once for the lifetime of the activity. Later code checks tracer,
     * bridgeTracker and loadingTimeTracker for null because onDestroy clears them.
     */
    public WebkitLandingActivity() {
        featureChecker = WebKitInjector.INSTANCE.getFeatureChecker();
        versionChecker = new WebkitVersionChecker();
        attachment = false;
        refreshing = attachment;
        backStyleHandler = ListenerProvider.getListener();
        loadingTimeTracker = new LoadingTimeTracker();
        tracer = new LandingTracerFactory().create(featureChecker.isTracingEnabled(this));
        errorReporter = WebKitInjector.INSTANCE.getErrorTracking();
        bridgeTracker = new BridgeTrackerFactory().create(featureChecker.isBridgeTrackingEnabled(this));
        coroutineBlock = new CoroutineBlock();
        drasavel = Drasavel.getInstance();
        // Returns null in place of Unit; the return value carries nothing.
        bundleCallback = bundle -> {
            onBundleEvent(bundle);
            return null;
        };
    }

    /**
     * Ends any running trace and hides the spinner before leaving for the login screen at
     * getLoginUrl. loadUrlOrStartLogin calls it when login is required and the user is signed out,
     * and handleNativeLogin calls it on a 401.
     */
    private void startLogin() {
        if (tracer != null) {
            tracer.endTrace();
        }
        hideLoading();
        Intent intent = new PackageIntent(WebkitLandingActivity.this, Uri.parse(getLoginUrl()));
        intent.putExtra("registration_uri", REGISTRATION_URI);
        startActivity(intent);
    }

    /**
     * True when an active network exists and isSlowConnection reports false for its type and
     * subtype. With no active network it returns false; on Wi-Fi isSlowConnection returns true, so
     * this returns false as well. The result feeds shouldShowLoading.
     */
    private boolean hasNetworkConnection() {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetworkInfo;
        connectivityManager = (ConnectivityManager) getContext().getSystemService(CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && !isSlowConnection(activeNetworkInfo.getType(),
            activeNetworkInfo.getSubtype());
    }

    /**
     * Takes over the response only when the launching deeplink carries a "native_login" parameter
     * (any value, even an empty one), the link is external and the status is 401. It then starts
     * login and returns true, and onResourceRequest returns early without showing an error or
     * logging to the tracer.
     */
    private boolean handleNativeLogin(WebLink webLink, int statusCode) {
        String nativeLogin;
        if (getIntent() != null && getIntent().getData() != null) {
            nativeLogin = getIntent().getData().getQueryParameter("native_login");
            // A WebLink's external flag is its request's isForMainFrame (webkit/client).
            if (webLink.isExternal() && statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && nativeLogin != null) {
                startLogin();
                return true;
            }
        }
        return false;
    }

    /**
     * When no app can open the custom tab, the error is logged with the page URL and the refused
     * URI, and the generic error screen replaces the page.
     */
    private void launchCustomTab(Uri uri) {
        try {
            customTabs.open(uri);
        } catch (ActivityNotFoundException exception) {
            final Map<String, Object> map = new HashMap<>();
            map.put("Actual URL", currentUrl);
            map.put("New Uri", uri);
            CrashTracker.logExceptionWithMetadata(map, new TrackableException("Application not installed"));
            showError(false, null);
        }
    }

    /**
     * Reads the nested "url" parameter of the browser link and opens it with ACTION_VIEW. An empty
     * value shows the error screen and logs an empty-URL report. A scheme that does not start with
     * "http" (which also matches "https") is dropped with no error shown.
     */
    private void handleBrowserUrl(Uri uri) {
        String url;
        Uri browserUri;
        url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            showError(false, null);
            trackEmptyUrl();
        } else {
            browserUri = Uri.parse(url);
            if (browserUri != null && browserUri.getScheme() != null &&
                browserUri.getScheme().startsWith("http")) {
                startActivity(new Intent(Intent.ACTION_VIEW, browserUri));
            }
        }
    }

    /**
     * Picks the offline variant only when showOfflineScreen is true and failingUrl is non-empty;
     * that variant adds a retry button that reloads failingUrl. Every other case gets the generic
     * error with no button set here. Either way the WebView and spinner are hidden and hasError is
     * set for onPageFinished and updateErrorVisibility.
     */
    private void showError(boolean showOfflineScreen, String failingUrl) {
        hasError = true;

        if (showOfflineScreen && !TextUtils.isEmpty(failingUrl)) {
            errorView.setTitle(LandingStrings.offline_title);
            errorView.setSubtitle(LandingStrings.offline_subtitle);
            errorView.setImage(LandingDrawables.firstResourceId,
                getBaseContext().getString(LandingStrings.error_title));
            errorView.setButton(getString(LandingStrings.retry), createRetryListener(failingUrl));
        } else {
            errorView.setTitle(LandingStrings.error_title);
            errorView.setSubtitle(LandingStrings.error_subtitle);
            errorView.setImage(LandingDrawables.secondResourceId,
                getBaseContext().getString(LandingStrings.error_title));
        }
        errorView.setVisibility(View.VISIBLE);
        webViewComponent.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * Returns the WebView override answer: true means the app dealt with the link and the WebView
     * must not load it. Of the listed cases only AUTHORIZED_WEB_VIEW returns false, after pointing
     * the loading tracker at the new URL and tracking the deeplink.
     */
    private boolean handleUrlType(Uri uri) {
        LoadingUrlHandler.UrlType type;
        type = loadingUrlHandler.classifyUrl(uri, getContext());

        switch (type) {
        case SAME_APP:
            startActivity(new PackageIntent(getContext(), uri));
            return true;
        case INTERNAL_APP:
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        case BROWSER:
            handleBrowserUrl(uri);
            return true;
        case AUTHORIZED_WEB_VIEW:
            setTrackedUrl(uri.toString());
            startLoadingTime();
            trackDeeplink(uri.toString());
            return false;
        case UNKNOWN:
            launchCustomTab(uri);
            return true;
        // Any other classification also returns false, so the WebView loads the link itself.
        default:
            break;
        }

        return false;
    }

    /**
     * Returns true when the link leaves the WebView. Links the registry handles open natively,
     * supported web links stay in the WebView with tracking restarted, and everything else goes to
     * a custom tab.
     */
    private boolean handleUrlNavigation(Uri uri) {
        boolean isNotWeb;
        if (LinkHandlerRegistry.handleUri(uri, this)) {
            // A registry link with host "browser" carries its real target in a "url" parameter and
            // is sent to the external browser.
            if ("browser".equals(uri.getHost())) {
                handleBrowserUrl(uri);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is started only if packageChecker says it belongs to this app;
                // otherwise the error screen is shown.
                if (canResolveIntent(intent)) {
                    startActivity(intent);
                } else {
                    showError(false, null);
                }
            }
            isNotWeb = true;
        } else if (isAllowedUrl(uri)) {
            setTrackedUrl(uri.toString());
            startLoadingTime();
            trackDeeplink(uri.toString());
            isNotWeb = false;
        } else {
            // customTabs exists only after a non-empty currentUrl was seen in init or onStart;
            // without it the link cannot open, so the case is logged and the error screen is
            // shown.
            if (customTabs == null) {
                final Map<String, Object> map = new HashMap<>();
                map.put("Actual URL", currentUrl);
                map.put("New Uri", uri);
                CrashTracker.logExceptionWithMetadata(map, new TrackableException("customTabs object must not be null"));
                showError(false, null);
            } else {
                launchCustomTab(uri);
            }
            isNotWeb = true;
        }
        return isNotWeb;
    }

    /**
     * Subclasses skip this; isBaseActivity compares exact class names.
     */
    private void trackDeeplink(final String activityUrl) {
        if (isBaseActivity()) {
            WebViewTracker.trackWebView(getContext(), getIntent().getData(), activityUrl);
        }
    }

    /**
     * True when the launching deeplink is one LinkHandlerRegistry handles; the result is passed to
     * the bridge tracker in sendBridgeEvent.
     */
    private boolean isAppDeeplink() {
        Uri data;
        data = getIntent().getData();

        if (data != null) {
            return LinkHandlerRegistry.handleUri(data, this);
        } else {
            return false;
        }
    }

    /**
     * Sends one app event to "/webkit/usage" for each onCreate that gets past the layout step,
     * tagged with the webkit version label and the intent's "url" parameter, which may be null.
     */
    private void trackUsage() {

        TrackBuilder trackBuilder;
        HashMap<String, String> data;

        trackBuilder = drasavel.newBuilder(TrackType.APP, "/webkit/usage");

        data = new HashMap<>();
        data.put("version_webkit", "v1");
        data.put("url", getUrlFromIntent());

        trackBuilder.putAll(data);
        trackBuilder.addTechnology("webkit");

        trackBuilder.send();
    }

    /**
     * True when the intent has no data, has no "loading_mode" parameter, or the parameter equals
     * "visible". For example "loading_mode=hidden" gives false, so shouldShowLoading then depends
     * on hasNetworkConnection.
     */
    private boolean isLoadingModeVisible() {
        return getIntent().getData() == null || getIntent().getData().getQueryParameter("loading_mode") == null ||
            "visible".equals(getIntent().getData().getQueryParameter("loading_mode"));
    }

    /**
     * Records the URL first so a later login or load uses it. It needs initAuthConfig to have run,
     * because authenticationConfig is read here. Signed-out users on a page that requires login go
     * to login; all others reach onPrevious, which does the actual load.
     */
    private void loadUrlOrStartLogin(final String url) {
        currentUrl = url;
        setTrackedUrl(url);

        if (!AuthenticationFacade.isLoggedIn() && authenticationConfig.requiresLogin()) {
            startLogin();
        } else {
            onPrevious();
        }
    }

    /**
     * These three helpers do nothing once onDestroy has cleared loadingTimeTracker, so late
     * WebView callbacks cannot report on a finished screen.
     */
    private void trackLoadingStatus(final LoadingTimeTracker.LoadingStatus status) {
        if (loadingTimeTracker != null) {
            loadingTimeTracker.reportLoading(status);
        }
    }

    private void setTrackedUrl(final String url) {
        if (loadingTimeTracker != null) {
            loadingTimeTracker.setUrl(url);
        }
    }

    private void startLoadingTime() {
        if (loadingTimeTracker != null) {
            loadingTimeTracker.startLoading();
        }
    }

    /**
     * Swaps in a separate error layout when the normal one fails to inflate. The errorView and
     * webViewComponent fields stay unset, which is why onCreate returns right after calling this.
     */
    private void showCrashFallback() {
        setContentView(LandingLayouts.error_landing);

        final ErrorView errorView = (ErrorView) findViewById(LandingIds.error_view);

        errorView.setTitle(LandingStrings.error_title);
        errorView.setSubtitle(LandingStrings.error_subtitle);
        errorView.setImage(LandingDrawables.secondResourceId,
            getBaseContext().getString(LandingStrings.error_title));
    }

    /**
     * Hands the URI, with its authority rewritten, to the legacy WebView screen.
     * FLAG_ACTIVITY_FORWARD_RESULT lets that screen answer this activity's caller directly.
     * super.onCreate still has to run before finish because an Activity must call it.
     */
    private void openLegacyActivity(Bundle savedInstanceState, Uri uri) {
        uri = UriRewriter.withWebviewAuthority(uri);

        Intent intent = new PackageIntent(WebkitLandingActivity.this, uri);
        if (getCallingActivity() != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        startActivity(intent);
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * The launching deeplink carries the page address in its "url" query parameter; without intent
     * data there is no URL, and callers show the empty-URL error.
     */
    private String getUrlFromIntent() {
        if (getIntent().getData() != null) {
            return getIntent().getData().getQueryParameter("url");
        }
        return null;
    }

    private void updateTitleFromPage() {
        if (shouldUseWebTitle()) {
            updateTitle(webViewComponent.getTitle());
        }
    }

    /**
     * Runs from onCreate before super.onCreate. When the deeplink has a "navigation_icon"
     * parameter it creates a NavigationIconInterpreter by reflection and hands it this activity;
     * reflection failures are only printed.
     */
    private void initAnalyticsPlugins() {
        Set<String> queryParams;
        queryParams = getQueryParamNames();
        if (hasNavigationIcon(queryParams)) {
            try {
                NavigationIconInterpreter interpreter =
                    NavigationIconInterpreter.class.newInstance();
                interpreter.onLandingReady(this);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasNavigationIcon(final Set<String> queryParams) {
        return queryParams.contains("navigation_icon");
    }

    /**
     * Shows the spinner while shouldShowLoading holds and hides it otherwise; called during init
     * and at the end of onPageFinished.
     */
    private void updateLoadingIndicator() {
        if (shouldShowLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Sends bridge events only when the tracker is a WebTracker. The target is given as host plus
     * path of the intent's "url" parameter, so this call needs intent data to be present.
     */
    private void sendBridgeEvent(String command, Object jsonParam) {
        if (bridgeTracker != null && bridgeTracker instanceof WebTracker) {
            bridgeTracker.track(jsonParam, command,
                getIntentUrlParam("url"), getQueryParamNames(),
                getPackageManager(), isAppDeeplink());
        }
    }

    /**
     * Called from onAnimationStarted so an error raised during the fade-in still hides the page.
     */
    private void updateErrorVisibility() {
        if (hasError) {
            errorView.setVisibility(View.VISIBLE);
            webViewComponent.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * For the base class with plugins enabled, looks up a listener for each query parameter name
     * of the deeplink and hands each one this activity.
     */
    private void initSupportPlugins() {
        if (shouldInitPlugins()) {
            final List<WebkitLandingListener> plugins =
                InterpreterRegistry.resolveInterpreters(this.getQueryParamNames());
            for (final WebkitLandingListener plugin : plugins) {
                plugin.onLandingReady(this);
            }
        }
    }

    /**
     * Uri.getQueryParameterNames throws UnsupportedOperationException for non-hierarchical URIs;
     * both that case and missing data yield an empty set, so callers need no null checks.
     */
    private Set<String> getQueryParamNames() {
        Uri uri;
        uri = getIntent().getData();
        if (uri == null) {
            return Collections.emptySet();
        }

        try {
            return uri.getQueryParameterNames();
        } catch (UnsupportedOperationException exception) {
            return Collections.emptySet();
        }
    }

    /**
     * Changes the JS message's parameter map in place, adding the launching deeplink under
     * "drasavel-tracking-deeplink" before the command handler and bridge tracker see it.
     * Parameters that are not maps are left alone.
     */
    private void addDeeplinkTracking(Object jsonParam) {
        final Map<String, Object> parameters;

        if (jsonParam instanceof Map && getIntent().getData() != null) {
            parameters = (Map<String, Object>) jsonParam;
            parameters
                .put("drasavel-tracking-deeplink", getIntent().getData().toString());
        }
    }


    /**
     * Runs the same steps in the same order as initSync, wrapped as commands for CoroutineBlock.
     * The code after runBlocking reads currentUrl, customTabs and authenticationConfig, so it
     * relies on every command, including initAuthentication, having finished first.
     */
    private void initAsync(final Bundle savedInstanceState) {

        final CoroutineBlock.Command subscribeBundleEvent;
        final CoroutineBlock.Command registerJsBridge;
        final CoroutineBlock.Command restoreCloseAction;
        final CoroutineBlock.Command restoreD2id;
        final CoroutineBlock.Command restoreTitle;
        final CoroutineBlock.Command restoreBarColor;
        final CoroutineBlock.Command restoreRefresh;
        final CoroutineBlock.Command restoreAttachment;
        final CoroutineBlock.Command updateLoadingIndicator;
        final CoroutineBlock.Command updateActionBarElevation;
        final CoroutineBlock.Command initAuthentication;
        final ArrayList<CoroutineBlock.Command> commands;

        commands = new ArrayList<>();

        subscribeBundleEvent = this::subscribeBundleEvents;
        registerJsBridge = this::registerCallbacks;
        restoreCloseAction = () -> this.restoreCloseAction(savedInstanceState);
        restoreD2id = () -> this.restoreD2id(savedInstanceState);
        restoreTitle = () -> this.restoreTitle(savedInstanceState);
        restoreBarColor = () -> this.restoreToolbarColor(savedInstanceState);
        restoreRefresh = () -> this.restoreRefresh(savedInstanceState);
        restoreAttachment = () -> this.restoreAttachment(savedInstanceState);
        updateLoadingIndicator = this::updateLoadingIndicator;
        updateActionBarElevation = this::updateToolbarElevation;
        initAuthentication = this::initAuthConfig;

        commands.add(subscribeBundleEvent);
        commands.add(registerJsBridge);
        commands.add(restoreCloseAction);
        commands.add(restoreD2id);
        commands.add(restoreTitle);
        commands.add(restoreBarColor);
        commands.add(restoreRefresh);
        commands.add(restoreAttachment);
        commands.add(updateLoadingIndicator);
        commands.add(updateActionBarElevation);
        commands.add(initAuthentication);

        // The command list runs in insertion order, so the JS bridge is registered and the auth
        // config is built before any URL is loaded below.
        coroutineBlock.runBlocking(commands);

        // A fresh launch loads currentUrl or shows the empty-URL error; a recreation restores the
        // WebView history and page subscriptions instead of reloading.
        if (savedInstanceState == null) {
            if (TextUtils.isEmpty(currentUrl)) {
                showError(false, currentUrl);
                trackEmptyUrl();
            } else {
                customTabs = new LandingCustomTabs(new CustomTabsLauncher(), new CustomTabsServiceConnector(), this, currentUrl);
                getLifecycle().addObserver(customTabs);
                loadUrlOrStartLogin(currentUrl);
            }
        } else {
            webViewComponent.restoreWebViewState(savedInstanceState);
            subscriptionManager.restoreSubscriptions(savedInstanceState);
        }
    }

    /**
     * The JS bridges are registered before any page loads, so page scripts can find them. The
     * saved-state-or-intent values are applied next, then the spinner and elevation, and finally
     * the auth config that loading needs.
     */
    private void initSync(final Bundle savedInstanceState) {
        EventBridge.subscribeLoginFinish(bundleCallback);
        registerCallbacks();
        initCloseAction(savedInstanceState);
        initD2idMode(savedInstanceState);
        initTitle(savedInstanceState);
        initBarColor(savedInstanceState);
        refreshHelper.restoreRefreshMode(savedInstanceState, getIntent().getData());
        // The bar colour itself was already applied by initBarColor.
        initAttachment(savedInstanceState);
        updateLoadingIndicator();
        updateToolbarElevation();
        // Must run before loadUrlOrStartLogin below, which dereferences authenticationConfig.
        initAuthConfig();
        if (savedInstanceState == null) {
            if (TextUtils.isEmpty(currentUrl)) {
                showError(false, currentUrl);
                trackEmptyUrl();
            } else {
                // customTabs is created only when there is a URL and is registered as a lifecycle
                // observer; onStart creates it too if this step was skipped.
                customTabs = new LandingCustomTabs(new CustomTabsLauncher(), new CustomTabsServiceConnector(), this, currentUrl);
                getLifecycle().addObserver(customTabs);
                loadUrlOrStartLogin(currentUrl);
            }
        } else {
            // On recreation the WebView state is restored rather than reloaded, and
            // subscriptionManager, already built in onCreate, restores its subscriptions.
            webViewComponent.restoreWebViewState(savedInstanceState);
            subscriptionManager.restoreSubscriptions(savedInstanceState);
        }
    }

    /**
     * Runs before setContentView. It takes the saved back style first, then the intent's
     * "back_style" parameter, and falls back to "arrow" when both are empty; showMessage further
     * replaces unknown values with "arrow".
     */
    @SuppressLint("CheckResult")
    private void configureBackStyle(final Bundle savedInstanceState) {
        String backStyleStr;

        if (savedInstanceState != null) {
            backStyleStr = savedInstanceState.getString("current_back_style");
        } else {
            if (getIntent().getData() != null) {
                backStyleStr = getIntent().getData().getQueryParameter("back_style");
            } else {
                backStyleStr = null;
            }
        }

        showMessage(TextUtils.isEmpty(backStyleStr) ? "arrow" : backStyleStr);
    }

    //apply setting on the toolbar
    private void refreshNavigationBar() {
        // Whichever of the two settings is set to "menu", the other is forced to "menu" too. For
        // example showMessage("menu") with closeAction "back" calls setSubtitle("menu"), which
        // calls back here; both are now "menu", so the recursion stops.
        if (!isMenuCloseAction(closeAction)) {
            setSubtitle("menu");
        }
        if (!isMenuBackStyle(backStyle)) {
            showMessage("menu");
        }
    }

    /**
     * Without intent data the default AuthenticationConfig is used; otherwise
     * "authentication_mode" and "authenticate" are taken from the deeplink. loadUrlOrStartLogin,
     * onPrevious, buildAuthUrl and setTitle2 all need this to have run.
     */
    private void initAuthConfig() {
        if (getIntent().getData() == null) {
            authenticationConfig = new AuthenticationConfig();
        } else {
            final Uri intentUri;
            final String authenticationAlgorithmStr;
            final String authenticate;

            intentUri = getIntent().getData();
            authenticationAlgorithmStr = intentUri.getQueryParameter("authentication_mode");
            authenticate = intentUri.getQueryParameter("authenticate");
            authenticationConfig = new AuthenticationConfig(authenticationAlgorithmStr, authenticate);
        }
    }

    /**
     * Returns the access token, not a URL, and returns null when the URL is null, not supported by
     * LinkHandlerRegistry, or the config says not to authenticate. The result is the second
     * argument to loadUrlWhenReady.
     */
    private String buildAuthUrl(String url) {
        if (url != null && LinkHandlerRegistry.isSupportedUri(Uri.parse(url))
            && authenticationConfig.shouldAuthenticate()) {
            return getAuthToken();
        } else {
            return null;
        }
    }

    /**
     * Acts only when the deeplink has "toolbar_elevation". The value is converted to pixels by
     * ToolbarElevation and set on the SupportToolbar view when the action bar component uses one,
     * otherwise on the support action bar.
     */
    @SuppressLint("RestrictedApi")
    private void updateToolbarElevation() {

        if (getIntent().getData() != null && getIntent().getData()
            .getQueryParameter("toolbar_elevation") != null) {
            ToolbarElevation toolbarElevation = new ToolbarElevation(getIntent().getData()
                .getQueryParameter("toolbar_elevation"));
            ActionBarComponent actionBar = getActionBarComponent();

            if (actionBar != null && actionBar.getView() instanceof SupportToolbar) {
                ((SupportToolbar) actionBar.getView()).setElevation(toolbarElevation.toPixels());
            } else if (getSupportActionBar() != null) {
                getSupportActionBar().setElevation(toolbarElevation.toPixels());
            }
        }
    }

    /**
     * Uses the same flag-driven dispatch as onUrlOverride; true keeps the request away from the
     * WebView.
     */
    @Override
    public boolean onRequestIntercept(final WebViewComponent webView, final WebLink webLink) {
        final Uri uri;
        boolean handled;

        uri = webLink.getUri();
        if (featureChecker.isUrlTypeHandlingEnabled(this)) {
            handled = handleUrlType(uri);
        } else {
            handled = handleUrlNavigation(uri);
        }

        return handled;
    }

    /**
     * Stores the page's callback for the login result delivered later through bundleCallback, then
     * loads the URL, which may start login first.
     */
    @Override
    public void registerCallback(String url, ResultCallback resultCallback) {
        loginResultHandler.setLoginCallback(resultCallback);
        loadUrlOrStartLogin(url);
    }

    /**
     * Sets the result for the caller and closes the screen at once.
     */
    @Override
    public void setActivityResult(final int resultCode, final Intent data) {
        setResult(resultCode, data);
        finish();
    }

    /**
     * Without a parameter it steps back in history or closes. A digit string n steps back n
     * entries when the WebView can, and closes otherwise. For example "2" tries
     * goBackOrForward(-2). A non-digit parameter does nothing, and a digit string too large for an
     * int makes Integer.valueOf throw NumberFormatException.
     */
    @Override
    public void goBack(String parameter) {
        if (TextUtils.isEmpty(parameter)) {
            if (webViewComponent.canGoBack()) {
                webViewComponent.goBack();
            } else {
                finish();
            }
        } else {
            if (TextUtils.isDigitsOnly(parameter)) {
                int parameterInt = Integer.valueOf(parameter);

                if (parameterInt > webViewComponent.getWebviewListSize()) {
                    finish();
                }

                parameterInt = webViewComponent.getWebviewListSize() - parameterInt;
                if (webViewComponent.canGoBackOrForward(-Integer.valueOf(parameter))) {
                    webViewComponent.goBackOrForward(-Integer.valueOf(parameter));
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * The URL is parsed and dispatched to handleUrlType when the feature flag is on, or to
     * handleUrlNavigation otherwise; true stops the WebView from loading it.
     */
    @Override
    public boolean onUrlOverride(WebViewComponent view, String url) {
        Uri uri;
        boolean handled;

        uri = Uri.parse(url);
        if (featureChecker.isUrlTypeHandlingEnabled(this)) {
            handled = handleUrlType(uri);
        } else {
            handled = handleUrlNavigation(uri);
        }

        return handled;
    }

    /**
     * While an error is pending or the spinner should show, the page stays hidden. Otherwise the
     * fade-in starts, and its start callback, onAnimationStarted, reveals the page. The error view
     * is shown for one pending error and hasError is then cleared.
     */
    @Override
    public void onPageFinished() {
        if (hasError || shouldShowLoading()) {
            webViewComponent.setVisibility(View.GONE);
        } else {
            animationTask.run();
        }
        //If there is an error, show an error view
        if (hasError) {
            errorView.setVisibility(View.VISIBLE);
            hasError = false;
        } else {
            errorView.setVisibility(View.GONE);
        }
        if (tracer != null) {
            tracer.logEvent(currentUrl);
        }
        updateLoadingIndicator();
    }

    /**
     * Values outside "arrow", "none", "menu" and "cross", including null, become "arrow". The
     * normalised style goes to backStyleHandler and is stored; "menu" also syncs the close action
     * through refreshNavigationBar.
     */
    @Override
    public void showMessage(final String positions) {
        List<String> backStyles = Arrays.asList("arrow", "none", "menu", "cross");
        String msg = positions;
        if (!backStyles.contains(msg)) {
            msg = "arrow";
        }

        backStyleHandler.onLandingRequested(this, msg);
        backStyle = msg;
        if (isMenuBackStyle(msg)) {
            refreshNavigationBar();
        }
    }

    /**
     * Defaults to true. With the parameter present only the exact lowercase string "true" enables
     * it; "TRUE" or "1" give false because equals is case-sensitive.
     */
    boolean shouldUseWebTitle() {
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter("use_web_title") != null) {
            return getIntent().getData().getQueryParameter("use_web_title")
                .equals(Boolean.TRUE.toString());
        }
        return true;
    }

    /**
     * Reloads the WebView's current URL through loadUrlOrStartLogin so login and auth rules apply
     * again. Setting refreshing keeps the title unchanged in onAnimationStarted; when the WebView
     * has no URL nothing loads, but refreshing stays set.
     */
    @Override
    public void onRefresh() {
        final String url;

        url = webViewComponent.getWebView().getUrl();
        refreshing = true;
        if (url != null) {
            loadUrlOrStartLogin(url);
            updateTitle(currentTitle);
        }
    }

    /**
     * Every instance gets the visibility and default navigation behaviours; the analytics
     * behaviour is added only for the base class.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void configureBehaviours(BehaviourRegistry registry) {
        super.configureBehaviours(registry);
        registry.add(new WebkitVisibilityBehaviour());
        registry.add(NavigationBehaviour.createDefault());
        if (isBaseActivity()) {
            WebViewTracker.addAnalyticsBehaviour(registry);
        }
    }

    /**
     * Marks the load as an error for the loading tracker and the tracer. Only a host lookup
     * failure asks showError for the offline screen with a retry of failingUrl.
     */
    @Override
    public void onReceivedError(final WebViewComponent view,
        final int errorCode,
        final String description,
        final String failingUrl) {
        trackLoadingStatus(LoadingTimeTracker.LoadingStatus.ERROR);

        if (tracer != null) {
            tracer.logError(currentUrl);
        }
        showError(errorCode == WebViewClient.ERROR_HOST_LOOKUP, failingUrl);
    }

    /**
     * Values outside "close", "back" and "menu", including null, become "back". A "menu" close
     * action also forces the back style to "menu" through refreshNavigationBar.
     */
    @Override
    public void setSubtitle(final String action) {
        String msg;
        List<String> subtitle = Arrays.asList("close", "back", "menu");
        msg = action;

        if (!subtitle.contains(action)) {
            msg = "back";
        }
        closeAction = msg;

        if (isMenuCloseAction(msg)) {
            refreshNavigationBar();
        }
    }

    /**
     * When the spinner is due the fade-in runs as soon as the page starts. The loading tracker
     * gets SUCCESS at this point, and any pull-to-refresh indicator is hidden.
     */
    @Override
    public void onPageStarted() {
        if (shouldShowLoading()) {
            animationTask.run();
        }
        if (tracer != null) {
            tracer.startTrace(currentUrl);
        }
        trackLoadingStatus(LoadingTimeTracker.LoadingStatus.SUCCESS);
        refreshHelper.hideRefreshIndicator();
    }

    /**
     * The native login check runs first and may end the handling here. Otherwise an external
     * failure is reported and shows an error page, and the tracer logs an error for every response
     * that reaches this point.
     */
    @Override
    public void onResourceRequest(final WebViewComponent view,
                                  final WebLink webLink,
                                  final WebResponseWrapper response) {
        if (handleNativeLogin(webLink, response.getStatusCode())) {
            return;
        }

        final boolean shouldShowError;

        if (webLink.isExternal()) {
            trackLoadingStatus(LoadingTimeTracker.LoadingStatus.ERROR);
            shouldShowError = response.getStatusCode() == WebViewClient.ERROR_HOST_LOOKUP;
            showError(shouldShowError, String.valueOf(webLink.getUri()));
        }

        if (tracer != null) {
            tracer.logError(currentUrl);
        }
    }

    /**
     * Logs the empty URL with this class's name and, when present, the launching deeplink so the
     * caller can be traced.
     */
    protected void trackEmptyUrl() {
        final Map<String, Object> map = new HashMap<>();
        map.put("class", this.getClass().getName());
        final Uri data = getIntent().getData();
        if (data != null) {
            map.put("activity_deeplink", data.toString());
        }
        CrashTracker.logExceptionWithMetadata(map, new TrackableException("An empty url was sent to web kit", new MalformedURLException()));
    }

    /**
     * Stores the title for onRefresh and saved state, then sets it on the support action bar,
     * which must exist at this point.
     */
    void updateTitle(final String actionBarTitle) {
        currentTitle = actionBarTitle;
        getSupportActionBar().setTitle(currentTitle);
    }

    /**
     * A fresh launch reads the stored ad id from DrasavelStorageManager; a recreation reuses the
     * saved one. The WebView component receives it either way.
     */
    public void initD2idMode(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            d2id = DrasavelStorageManager.fetchAdId(getContext());
        } else {
            d2id = savedInstanceState.getString("current_d2id");
        }
        webViewComponent.setD2idMode(d2id);
    }

    /**
     * Replaces the page with the generic error plus a login button. That button opens the fixed
     * login URI, not getLoginUrl, and passes the registration extra.
     */
    @Override
    public void onNext() {
        webViewComponent.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setTitle(LandingStrings.error_title);
        errorView.setSubtitle(LandingStrings.error_subtitle);
        errorView.setImage(LandingDrawables.secondResourceId,
            getBaseContext().getString(LandingStrings.error_title));
        errorView.setButton(getString(LandingStrings.login),
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new PackageIntent(view.getContext(),
                        Uri.parse("shopapp://login"));
                    intent.putExtra("registration_uri", REGISTRATION_URI);
                    WebkitLandingActivity.this.startActivity(intent);
                }
            });
    }

    /**
     * Only external failures change the screen; a host lookup error code selects the offline
     * variant with a retry for the link's URI.
     */
    @Override
    public void onRequestLoad(final WebViewComponent view, final WebLink webLink, final ErrorInfo errorInfo) {
        final boolean shouldShowError;

        if (webLink.isExternal()) {
            trackLoadingStatus(LoadingTimeTracker.LoadingStatus.ERROR);
            shouldShowError = errorInfo.getCode() == WebViewClient.ERROR_HOST_LOOKUP;
            showError(shouldShowError, String.valueOf(webLink.getUri()));
        }
    }

    public void addToolbarBehaviour(ActivityBehaviour actionBarBehaviour) {
        BehaviourRegistry registry = getBehaviourRegistry();
        // The registry attaches only the behaviours it holds when the screen is created, so one
        // added later is attached here.
        if (registry != null && registry.add(actionBarBehaviour)) {
            actionBarBehaviour.attachActivity(this);
        }
    }

    /**
     * The WebView component is found in onCreate, so this returns null before the layout is set or
     * when the fallback layout is used.
     */
    @Override
    public WebViewComponent getWebView() {
        return webViewComponent;
    }

    /**
     * Pass-throughs that let bridge handlers start activities through the host interface.
     */
    @Override
    public void startActivityForResult2(final Intent intent, final int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity2(final Intent intent) {
        startActivity(intent);
    }

    /**
     * request_code, result_code and data are added only when the result carries a data URI.
     * Without one an empty bundle is still sent on "activity_for_result_topic".
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        Bundle dispatchBundle = new Bundle();
        if (result != null && result.getData() != null) {
            dispatchBundle.putInt("request_code", requestCode);
            dispatchBundle.putInt("result_code", resultCode);
            dispatchBundle.putParcelable("data", result.getData());
        }
        EventBridge.dispatch("activity_for_result_topic", dispatchBundle);
    }

    /**
     * Only the "back" close action walks the WebView history first; "close", "menu" and anything
     * else use the default Back handling.
     */
    @Override
    public void onBackPressed() {
        if ("close".equals(closeAction)) {
            super.onBackPressed();
        } else if ("back".equals(closeAction)) {
            if (webViewComponent.canGoBack()) {
                webViewComponent.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns a colour resource id into its colour int for bridge callers.
     */
    @Override
    public int resolveResId(final int resId) {
        return getResources().getColor(resId);
    }

    /**
     * The deeplink is resolved before the legacy check when the flag asks for that, otherwise
     * after it, so the legacy check can see either the raw or the resolved URI. Plugins and the
     * shield are applied to the behaviour registry before super.onCreate, while behaviours are
     * attached when the screen is created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        if (featureChecker.resolvesDeeplinkFirst(this)) {
            deeplinkResolver = new InternalDeeplinkResolver(getContext(), getIntent().getData(), featureChecker);
            getIntent().setData(deeplinkResolver.getResolvedUri());
        }

        Uri uri = getIntent().getData();

        // Both flags lead to the same check; when versionChecker asks for webkit, the legacy
        // screen takes over and this one stops.
        if (featureChecker.isLegacyWebViewEnabled(this)) {
            if (versionChecker.shouldUseWebkit(getApplicationContext(), uri)) {
                openLegacyActivity(savedInstanceState, uri);
                return;
            }
        } else if (featureChecker.isLegacyFallbackEnabled(this)) {
            if (versionChecker.shouldUseWebkit(getApplicationContext(), uri)) {
                openLegacyActivity(savedInstanceState, uri);
                return;
            }
        }

        if (!featureChecker.resolvesDeeplinkFirst(this)) {
            deeplinkResolver =
                new InternalDeeplinkResolver(getContext(), getIntent().getData(), featureChecker);
            getIntent().setData(deeplinkResolver.getResolvedUri());
        }
        shieldApplier = new ShieldParamApplier();
        initPluginsAndCallbacks();
        shieldApplier.applyShield(getBehaviourRegistry(), getIntent().getData());
        super.onCreate(savedInstanceState);
        // When this flag is off and the activity is already finishing, for example after a
        // behaviour closed it, setup stops here.
        if (!featureChecker.continuesWhenFinishing(this) && isFinishing()) {
            return;
        }
        // A RuntimeException from the back style setup or from inflating the layout is reported
        // with the deeplink and replaced by the fallback error layout.
        try {
            configureBackStyle(savedInstanceState);
            setContentView(LandingLayouts.activity_landing);
        } catch (RuntimeException runtimeException) {
            // track the error
            errorReporter.reportLoadError(this, getIntent().getData(), runtimeException);
            showCrashFallback();
            return;
        }

        if (savedInstanceState == null) {
            currentUrl = getUrlFromIntent();
        } else {
            currentUrl = savedInstanceState.getString("current_url");
        }

        // The same package checker decides URL types in handleUrlType and own-app intents in
        // canResolveIntent.
        packageChecker = new OwnAppPackageChecker(new PackageManagerResolver(getPackageManager()));
        loadingUrlHandler = new LoadingUrlHandler(packageChecker);

        errorView = (ErrorView) findViewById(LandingIds.error_view);
        webViewComponent = (WebViewComponent) findViewById(LandingIds.webview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(LandingIds.refresh_layout);
        spinner = (MeliSpinner) findViewById(LandingIds.spinner);

        // Routes the WebView callbacks, such as onPageStarted, onUrlOverride and onJsMessage, to
        // this activity.
        webViewComponent.setDelegate(this);

        refreshHelper = new PullToRefreshController(swipeRefreshLayout);
        loginResultHandler = new LoginResultHandler(this);
        animationTask = new FadeInAnimation(this);
        subscriptionManager = new PageSubscriptionManager(webViewComponent);

        // Reports usage before init, so it also runs on recreation.
        trackUsage();

        if (featureChecker.isAsyncInitEnabled(this)) {
            initAsync(savedInstanceState);
        } else {
            initSync(savedInstanceState);
        }
    }

    /**
     * Cancels the pending load measure and then clears the trackers and callbacks, so any WebView
     * callback arriving later does nothing. The lifecycle observer, animation and coroutine block
     * are stopped before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (loginResultHandler != null) {
            EventBridge.subscribeLoginTopic(bundleCallback);
        }
        trackLoadingStatus(LoadingTimeTracker.LoadingStatus.CANCELLED);
        loadingTimeTracker = null;
        if (tracer != null) {
            tracer.endTrace();
        }
        tracer = null;
        loginResultHandler = null;
        permissionCallback = null;
        bridgeTracker = null;

        if (customTabs != null) {
            this.getLifecycle().removeObserver(customTabs);
        }
        if (animationTask != null) {
            animationTask.cancel();
        }

        coroutineBlock.cancel();

        super.onDestroy();
    }

    /**
     * Returns the permissions from the list that are not granted yet, in input order; an empty
     * input gives an empty list.
     */
    private List<String> getMissingPermissions(String... permission) {
        List<String> missing = new ArrayList<>();
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(this, s)
                != PackageManager.PERMISSION_GRANTED) {
                missing.add(s);
            }
        }
        return missing;
    }

    /**
     * The callback is stored for onRequestPermissionsResult. When nothing is missing it is granted
     * at once; otherwise only the missing permissions are requested with request code 11.
     */
    @Override
    public void executeAction(final PermissionsCallback action,
                              final String... permission) {
        permissionCallback = action;
        List<String> missing = getMissingPermissions(permission);
        if (missing.isEmpty()) {
            action.onGranted(this);
        } else {
            ActivityCompat.requestPermissions(this,
                missing.toArray(new String[0]),
                11);
        }
    }

    /**
     * The permissions are checked again with checkSelfPermission rather than read from
     * permissionResult, so the callback is granted only when every requested permission is now
     * held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission,
                                           int[] permissionResult) {
        super.onRequestPermissionsResult(requestCode, permission, permissionResult);
        if (requestCode == 11) {
            List<String> missing = getMissingPermissions(permission);
            if (missing.isEmpty()) {
                permissionCallback.onGranted(this);
            } else {
                permissionCallback.onDenied(this);
            }
        }
    }

    /**
     * The WebView history, refresh state and page subscriptions are saved next to these values so
     * a recreation can skip reloading.
     */
    @Override
    protected void onSaveInstanceState(final Bundle saveState) {
        super.onSaveInstanceState(saveState);
        // These keys must match the ones read by initCloseAction, configureBackStyle,
        // initBarColor, initTitle, initAttachment, onCreate and initD2idMode.
        saveState.putString("current_close_action", closeAction);
        saveState.putString("current_back_style", backStyle);
        saveState.putString("current_color", barColor);
        saveState.putString("current_title", currentTitle);
        saveState.putBoolean("current_attachment", attachment);
        saveState.putString("current_url", currentUrl);
        saveState.putString("current_d2id", d2id);
        webViewComponent.saveWebViewState(saveState);
        refreshHelper.saveState(saveState);
        if (subscriptionManager != null) {
            subscriptionManager.saveSubscriptions(saveState);
        }
    }

    /**
     * Creates customTabs when a URL exists but init did not create it, and shows the error screen
     * when the user dismisses a custom tab.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(currentUrl)) {
            if (customTabs == null) {
                customTabs = new LandingCustomTabs(new CustomTabsLauncher(), new CustomTabsServiceConnector(), this, currentUrl);
            }

            customTabs.setListener(() -> onCustomTabsDismissed());
        }
    }

    /**
     * Sets the mode and then enables refresh on the WebView.
     */
    @Override
    public void setRefreshMode(final String pullToRefreshMode) {
        refreshHelper.setRefreshMode(pullToRefreshMode);
        refreshHelper.enableRefresh(this, webViewComponent.getWebView());
    }

    /**
     * getBooleanQueryParameter treats "false" and "0" as false and any other present value as
     * true; a missing parameter, like missing intent data, gives false.
     */
    protected void initAttachment(final Bundle savedInstanceState) {
        Boolean needsAttachment = false;
        if (savedInstanceState != null) {
            needsAttachment = savedInstanceState.getBoolean("current_attachment");
        } else if (getIntent().getData() != null) {
            needsAttachment =
                getIntent().getData().getBooleanQueryParameter("attachment", false);
        }

        attachment = needsAttachment;
        webViewComponent.setAttachment(needsAttachment);
    }

    /**
     * Loads currentUrl, which may be empty only on the error path. For authenticated, signed-in
     * pages the URL is rebuilt and checked with java.net.URL first. Only URLs LinkHandlerRegistry
     * supports are loaded, with an auth token when buildAuthUrl gives one; others show the error
     * screen.
     */
    @SuppressLint("Range")
    @Override
    public void onPrevious() {
        String authToken;
        Uri landing;
        boolean isAllowed;

        if (TextUtils.isEmpty(currentUrl)) {
            showError(false, null);
            trackLoadingStatus(LoadingTimeTracker.LoadingStatus.ERROR);
            trackEmptyUrl();
            return;
        }

        if (authenticationConfig.shouldAuthenticate() && AuthenticationFacade.isLoggedIn()) {
            landing = buildLandingUri();
            try {
                // java.net.URL throws MalformedURLException for schemes it has no handler for, and
                // that aborts the load with an error.
                String landingUrl = new URL(landing.toString()).toString();
                currentUrl = landingUrl;
            } catch (MalformedURLException e) {
                CrashTracker.logExceptionWithContext("landing_url",
                    landing.getPath(),
                    new TrackableException("Web content NOT displayed to the user", e));
                showError(false, null);
                trackLoadingStatus(LoadingTimeTracker.LoadingStatus.ERROR);
                return;
            }
        }
        errorView.setVisibility(View.GONE);

        isAllowed = isAllowedUrl(Uri.parse(currentUrl));

        if (isAllowed) {
            authToken = buildAuthUrl(currentUrl);
            startLoadingTime();
            webViewComponent.loadUrlWhenReady(currentUrl, authToken);

            if (featureChecker.isPullToRefreshEnabled(this)) {
                refreshHelper.enableRefresh(this, webViewComponent.getWebView());
            }

            // Re-created here in case it is still unset when a load starts.
            if (subscriptionManager == null) {
                subscriptionManager = new PageSubscriptionManager(webViewComponent);
            }
        } else {
            showError(false, null);
            trackLoadingStatus(LoadingTimeTracker.LoadingStatus.ERROR);
        }
    }

    /**
     * getContext returns this activity, so the cast always succeeds.
     */
    @Override
    public ActionBarComponent getActionBarComponent() {
        return ((AbstractActivity)getContext()).getComponent(ActionBarComponent.class);
    }

    /**
     * The bridge's screen tracking only updates the toolbar title here.
     */
    @Override
    public void trackScreen(final String title) {
        updateTitle(title);
    }

    /**
     * Saved state wins over the deeplink's "bar_color"; an empty or missing colour leaves the
     * toolbar as it is.
     */
    protected void initBarColor(final Bundle savedInstanceState) {
        String color = null;

        if (savedInstanceState != null) {
            color = savedInstanceState.getString("current_color");
        } else if (getIntent().getData() != null) {
            color = getIntent().getData().getQueryParameter("bar_color");
        }

        if (!TextUtils.isEmpty(color)) {
            setBarColor(color);
        }
    }

    /**
     * When the spinner was up, it is swapped for the page. Pending errors still win through
     * updateErrorVisibility, and the page title replaces the toolbar title unless a
     * pull-to-refresh is in progress.
     */
    @Override
    public void onAnimationStarted() {
        if (shouldShowLoading()) {
            hideLoading();
            webViewComponent.setVisibility(View.VISIBLE);
        }
        updateErrorVisibility();
        if (!refreshing) {
            updateTitleFromPage();
        }
        refreshing = false;
    }

    /**
     * A missing title is still passed on, so updateTitle stores null and sets it on the action
     * bar.
     */
    protected void initTitle(final Bundle savedInstanceState) {
        String title;

        if (savedInstanceState != null) {
            title = savedInstanceState.getString("current_title");
        } else {
            title = getIntent().getData() != null ?
                getIntent().getData().getQueryParameter("title") : null;
        }
        updateTitle(title);
    }

    /**
     * Exposes the object to page scripts under jsIdentifier.
     */
    protected void addBridgeCallback(Object javascriptObject, String jsIdentifier) {
        webViewComponent.addJavascriptInterface(javascriptObject, jsIdentifier);
    }

    /**
     * Saved state wins over the deeplink's "back_action"; an empty value falls back to "back", and
     * setSubtitle normalises the rest.
     */
    protected void initCloseAction(final Bundle savedInstanceState) {
        String closeAction = null;

        if (savedInstanceState != null) {
            closeAction = savedInstanceState.getString("current_close_action");
        } else if (getIntent().getData() != null) {
            closeAction = getIntent().getData().getQueryParameter("back_action");
        }

        setSubtitle(TextUtils.isEmpty(closeAction) ? "back" : closeAction);
    }

    /**
     * The deeplink is added to the parameters before the command runs, so both the handler and the
     * bridge tracker see it. The command comes from CommandFactory and runs inside GuardedHandler.
     */
    @Override
    public void onJsMessage(WebViewComponent view, String command, Object jsonParam, ResultCallback resultCallback) {
        addDeeplinkTracking(jsonParam);
        BridgeCommandHandler bridgeCommand = CommandFactory.create(command);
        new GuardedHandler(bridgeCommand).handle(this, jsonParam, resultCallback);
        sendBridgeEvent(command, jsonParam);
    }

    public String getAuthToken() {
        return AuthenticationFacade.getAccessToken();
    }

    public String getBackStyle() {
        return backStyle;
    }

    /**
     * Called from onCreate before super.onCreate, while the intent data is already final.
     */
    void initPluginsAndCallbacks() {
        initAnalyticsPlugins();
        initSupportPlugins();
    }

    /**
     * Sets the action bar colour. The value is hex without the leading "#";
     * for example "FF0000" becomes "#FF0000". Color.parseColor throws IllegalArgumentException for
     * malformed values. The colour is also stored for onSaveInstanceState.
     */
    @Override
    public void setBarColor(final String hexColor) {
        if (!TextUtils.isEmpty(hexColor)) {
            barColor = hexColor;
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#" + hexColor)));
        }
        // Runs even when hexColor is empty, so the elevation from the deeplink is applied again on
        // every call.
        updateToolbarElevation();
    }

    /**
     * Subclasses may override it; startLogin uses it, but the button in onNext does not.
     */
    protected String getLoginUrl() {
        return "shopapp://login";
    }

    @Override
    public PageSubscriptionManager getDataProvider() {
        return subscriptionManager;
    }

    /**
     * Changes the authentication mode of the current config; initAuthConfig must have run first.
     */
    @Override
    public void setTitle2(final String mode) {
        authenticationConfig.setMode(mode);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View getViewForAnimation() {
        return getWebView();
    }

    /**
     * Subclasses can override this to change which URLs load in the WebView in handleUrlNavigation
     * and onPrevious.
     */
    protected boolean isAllowedUrl(Uri uri) {
        return LinkHandlerRegistry.isSupportedUri(uri);
    }

    private boolean canResolveIntent(Intent intent) {
        return packageChecker.isOwnAppIntent(intent);
    }

    /**
     * Reloads the failed URL when tapped, with the auth token worked out again at click time.
     */
    private View.OnClickListener createRetryListener(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String authToken = buildAuthUrl(url);
                WebkitLandingActivity.this.webViewComponent.loadUrlWhenReady(url, authToken);
            }
        };
    }

    /**
     * Rebuilds currentUrl without changes, so the result matches Uri.parse of it.
     */
    private Uri buildLandingUri() {
        return Uri.parse(currentUrl).buildUpon().build();
    }

    // True for Wi-Fi and for mobile subtypes other than the 2G ones listed.
    private boolean isSlowConnection(final int netType, final int netSubtype) {
        if (netType == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return netSubtype != 7 && netSubtype != 2 && netSubtype != 4 && netSubtype != 1
            && netSubtype != 0 && netSubtype != 16 && netSubtype != 11;
    }

    private void showLoading() {
        spinner.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        spinner.setVisibility(View.GONE);
    }

    private boolean isMenuCloseAction(final String closeAction) {
        return "menu".equals(closeAction);
    }

    private boolean isMenuBackStyle(final String backStyle) {
        return "menu".equals(backStyle);
    }

    /**
     * The spinner shows when loading mode is visible or hasNetworkConnection holds, but never
     * while the swipe layout is refreshing. For example, with no "loading_mode" parameter and no
     * refresh in progress it returns true.
     */
    private boolean shouldShowLoading() {
        return (isLoadingModeVisible() || hasNetworkConnection()) && !swipeRefreshLayout.isRefreshing();
    }

    /**
     * Plugins run only for this exact class and when the plugin flag is on.
     */
    protected boolean shouldInitPlugins() {
        return isBaseActivity() && featureChecker.arePluginsEnabled(getContext());
    }

    /**
     * Exact class-name equality, so any subclass gets false and skips plugins, bridges and
     * deeplink analytics.
     */
    private boolean isBaseActivity() {
        return getClass().getName().equals(WebkitLandingActivity.class.getName());
    }

    /**
     * Called through initAsync's command list.
     */
    private void subscribeBundleEvents(){
        EventBridge.subscribeLoginFinish(bundleCallback);
    }

    /**
     * Page scripts reach these as DrasavelCallback and AnalyticsCallback.
     */
    private void registerCallbacks() {
        // Subclasses do not register these two bridges.
        if (isBaseActivity()) {
            addBridgeCallback(new DrasavelWebBridge(getApplicationContext()), "DrasavelCallback");
            addBridgeCallback(new WebViewTrackBridge(getApplicationContext()), "AnalyticsCallback");
        }
    }

    /**
     * These wrappers let the init methods be passed as CoroutineBlock commands that capture
     * savedInstanceState.
     */
    private void restoreCloseAction(Bundle savedInstanceState){
        initCloseAction(savedInstanceState);
    }

    private void restoreD2id(Bundle savedInstanceState){
        initD2idMode(savedInstanceState);
    }

    private void restoreTitle(Bundle savedInstanceState){
        initTitle(savedInstanceState);
    }

    private void restoreToolbarColor(Bundle savedInstanceState){
        initBarColor(savedInstanceState);
    }

    private void restoreRefresh(Bundle savedInstanceState){
        refreshHelper.restoreRefreshMode(savedInstanceState, getIntent().getData());
    }

    private void restoreAttachment(Bundle savedInstanceState){
        initAttachment(savedInstanceState);
    }

    /**
     * Passes the login result bundle to the handler set up in onCreate; a bundle arriving before
     * then, or after onDestroy cleared the handler, would find it null.
     */
    private Unit onBundleEvent(Bundle bundle){
        loginResultHandler.handleResultBundle(bundle);
        return null;
    }

    /**
     * Dismissing a custom tab leaves nothing to show here, so the generic error screen is shown.
     */
    private void onCustomTabsDismissed(){
        showError(false, null);
    }

    /**
     * Returns host and path of the intent parameter joined as one string, so a value with host H
     * and path /p gives "H/p". A missing host turns into the text "null" through string
     * concatenation, and the call needs intent data to be present.
     */
    private String getIntentUrlParam(String parameter) {
        String url = null;
        Uri uri = Uri.parse(getIntent().getData().getQueryParameter(parameter));
        if (uri != null) {
            url = uri.getHost() + uri.getPath();
        }
        return url;
    }
}
