/*
 * Base activity for login screens. Every setContentView overload goes through
 * setContentViewInternal, which inflates a drawer layout locked closed, sets the toolbar as the
 * support action bar, and then places the content. When a header layout id is set, the content
 * goes into a view stub and a compact or default header is added; otherwise it is added to the
 * coordinator layout, padded below the action bar. The activity also tracks keyboard visibility
 * from global layout passes, keeps an activity id and the keyboard state across recreation, and
 * applies open and back transitions.
 */
package com.quanerex.android.login.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import app.login.binding.DrawerLayoutBinding;
import app.util2.CountryManager;
import com.quanerex.android.commons.core.utils.BitmapUtils;
import com.quanerex.android.commons.core.workaround.ActivityWorkaroundHelper;
import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.utils.logging.Log;
import com.quanerex.android.login.LoginAnimIds;
import com.quanerex.android.login.LoginColors;
import com.quanerex.android.login.LoginDimenIds;
import com.quanerex.android.login.LoginDrawableIds;
import com.quanerex.android.login.LoginStringIds;
import com.quanerex.android.login.actionbar.ExtensibleCollapsingToolbarLayout;
import com.quanerex.android.login.actionbar.ToolbarHelper;
import com.quanerex.android.ui.font.Font;
import legacy.EventBusFacade;
import events.CancelEvent;
import locale.LocaleContextWrapper;
import font.typeface.TypefaceUtils;

public class AbstractLoginActivity extends AbstractTrackedLoginActivity {

    /**
     * Bundle keys for the keyboard flags written in onSaveInstanceState and read back in onCreate.
     */
    private static String stateIsHidden = "is_hidden";
    private static String stateIsShown = "is_shown";
    private static String headerErrorMessage = "When using headers you must call setContentView(layoutResId) instead";

    protected final String className = this.getClass().getSimpleName();
    protected ViewGroup rootContainer;
    protected CoordinatorLayout coordinatorLayout;
    protected Toolbar toolbar;

    private DrawerLayoutBinding binding;

    protected String pageTitle;
    protected String pageSubtitle;
    protected String title;
    private String activityId;

    private ActivityWorkaroundHelper workaroundHelper;

    /**
     * Keyboard state starts as hidden; the layout listener flips both flags together so each hook
     * fires once per transition.
     */
    private boolean hidden = true;
    private boolean shown = false;
    private boolean layoutListenerRegistered = false;
    /**
     * Pixel heights recomputed on every global layout pass by keyboardLayoutListener.
     */
    public int navigationBarHeight;
    public int statusBarHeight;
    public int keyboardHeight;
    /**
     * A positive value in either header id switches inflateContent to the header path and makes
     * the View-based setContentView overloads throw.
     */
    private int compactHeaderLayoutRes;
    private int headerLayoutRes;

    /**
     * Must run before inflateContent, because the plain path adds content to coordinatorLayout and
     * the header path styles the toolbar set here.
     */
    private void bindCoordinatorLayout() {
        coordinatorLayout = binding.appBarContainer.coordinatorLayout;
        setUpToolbar();
    }

    @SuppressLint("ResourceType")
    private void inflateContent(final int layoutResID, final View view, final ViewGroup.LayoutParams params) {
        // Header path: the layout goes into the content stub, the header is added, the loading
        // overlay is hidden and the content frame is shown.
        if (hasCustomHeader()) {
            final ViewStub viewStub = binding.appBarContainer.stub;
            viewStub.setLayoutResource(layoutResID);
            viewStub.inflate();
            addHeader(compactHeaderLayoutRes, headerLayoutRes);
            hideLoadingView();
            binding.appBarContainer.contentFrame.setVisibility(View.VISIBLE);
        } else {
            final View inflatedView;
            // A positive id is inflated; the View overloads pass -1 so the given view is used as
            // is.
            if (layoutResID > 0) {
                inflatedView = getLayoutInflater().inflate(layoutResID, null);
            } else {
                inflatedView = view;
            }
            applyActionBarPadding(inflatedView);
            final ViewGroup.LayoutParams finalParams = params != null ?
                    params :
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Index 0 puts the content before the other children, so views added later, such as
            // the app bar, draw over it.
            coordinatorLayout.addView(inflatedView, 0, finalParams);
        }
    }

    protected void applyActionBarPadding(final View content) {
        if (content == null) {
            return;
        }

        // Reads the theme's actionBarSize in pixels, falling back to 0 when the attribute is
        // missing, and recycles the TypedArray right away.
        final TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        final int actionBarSize = (int) a.getDimension(0, 0F);
        a.recycle();

        final int paddingLeft = content.getPaddingLeft();
        // Adds to the existing top padding, so padding the same view twice would shift it down
        // twice.
        final int paddingTop = content.getPaddingTop() + actionBarSize;
        final int paddingRight = content.getPaddingRight();
        final int paddingBottom = content.getPaddingBottom();

        content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Creates a new binding on every call, so calling setContentView again replaces the whole
     * drawer layout.
     */
    private void setContentViewInternal(final int layoutResID, final View view, final ViewGroup.LayoutParams params) {
        binding = DrawerLayoutBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        bindCoordinatorLayout();
        inflateContent(layoutResID, view, params);
    }

    private void addHeader(final int compactHeaderResId, final int headerResId) {
        final int headerLayoutResId = chooseHeaderLayout(getResources().getDisplayMetrics(), compactHeaderResId, headerResId);
        // A 0 result happens when the chosen id is unset, for example when only the compact id is
        // set and the screen is large enough for the default layout.
        if (headerLayoutResId == 0) {
            CrashTracker.logException(new TrackableException("Screen header can't be added because header's layout is not set."));
        } else {
            // The listener toggles the header's collapse flags whenever the content is laid out
            // again.
            binding.appBarContainer.coordinatorLayout.addOnLayoutChangeListener(ToolbarHelper.createScrollLayoutListener());
            final ViewStub stub = binding.appBarContainer.secondaryStub;
            stub.setLayoutResource(headerLayoutResId);
            stub.inflate();
            applyHeaderStyle(binding.appBarContainer.collapsingToolbar);
        }
    }

    /**
     * Overridable so a subclass can choose the header layout by its own rules; by default it uses
     * ToolbarHelper's size threshold.
     */
    protected int chooseHeaderLayout(DisplayMetrics displayMetrics, int compactHeaderResId, int headerResId) {
        return ToolbarHelper.chooseHeaderLayout(displayMetrics, compactHeaderResId, headerResId);
    }

    /**
     * Subclass hook for header styling; the default only colors the toolbar background and hides
     * its title text.
     */
    protected void applyHeaderStyle(ExtensibleCollapsingToolbarLayout collapsingToolbarLayout) {
        ToolbarHelper.applyToolbarStyle(this, toolbar);
    }

    /**
     * Applies the regular font to each TextView directly inside the toolbar, such as the title
     * views the toolbar creates.
     */
    private void applyToolbarTextStyle() {
        int count = toolbar.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                final TextView textView = (TextView) child;
                TypefaceUtils.applyFont(textView, Font.REGULAR);
                // getDimension already returns pixels, so the size is set in pixel units to avoid
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(LoginDimenIds.toolbarTextSize));
            }
        }
    }

    /**
     * Sets the bar as the support action bar with an up arrow and a logo, titles it from the
     * manifest label, and keeps that title in the title field.
     */
    private void setUpToolbar() {
        rootContainer = binding.appBarContainer.getRoot();
        toolbar = binding.appBarContainer.toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyDisplayOptions();

        if (getSupportActionBar() != null) {
            setTitleFromActivityInfo(getSupportActionBar());
            title = (String) getSupportActionBar().getTitle();
        }

        if (toolbar != null) {
            applyToolbarTextStyle();
        }
    }

    public void tintMenuIcons(final Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setIcon(BitmapUtils.getTintedDrawable(this, item.getIcon(), LoginColors.menuIconTint));
        }
    }

    protected void registerKeyboardListener() {
        if (layoutListenerRegistered) {
            return;
        }
        coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        layoutListenerRegistered = true;
    }

    /**
     * Uses the manifest labelRes and falls back to the app name only when neither labelRes nor a
     * plain label exists; a plain label alone leaves the title unchanged, and so does a lookup
     * failure, which is only logged.
     */
    protected void setTitleFromActivityInfo(ActionBar actionBar) {
        int showLabel = 0;
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
            showLabel = info.labelRes;
            if (showLabel == 0 && info.nonLocalizedLabel == null) {
                showLabel = LoginStringIds.appName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.errorFormatted(this, "Error while trying to get activity information: %s", e.getMessage());
        }
        if (showLabel != 0) {
            actionBar.setTitle(showLabel);
        }
    }

    @Override
    public void onActionModeFinished(final ActionMode mode) {
        super.onActionModeFinished(mode);
        workaroundHelper.onActionModeFinished();
    }

    /**
     * The helper is created lazily the first time an action mode starts.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        if (workaroundHelper == null) {
            workaroundHelper = new ActivityWorkaroundHelper();
        }
        workaroundHelper.onActionModeStarted(mode);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result for request code 232 is broadcast as a CancelEvent on the default
        // event bus.
        if (232 == requestCode && resultCode == RESULT_CANCELED) {
            EventBusFacade.defaultInstance().post(new CancelEvent());
        }
    }

    @Override
    public void onBackPressed() {
        // If the back handling throws IllegalStateException, the activity is finished through the
        // transition path instead, and the back animation is applied either way.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            supportFinishAfterTransition();
        }
        overridePendingTransition(LoginAnimIds.backEnterAnim, LoginAnimIds.backExitAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A MAIN launch that lands in a task that already has a root finishes at once and skips
        // the rest of setup.
        if (!isTaskRoot() && isMainLaunch()) {
            finish();
            return;
        }

        // Lets the window draw behind a transparent status bar instead of using the
        // translucent-status flag.
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(Color.TRANSPARENT);

        hidden = true;
        shown = false;
        // A fresh start gets a new id of the form "ClassName-<millis>" and the open animation; a
        // recreation restores the id and the keyboard flags, so the listener doesn't fire again
        // for an unchanged state.
        if (savedInstanceState == null) {
            activityId = this.getClass().getSimpleName() + "-" + System.currentTimeMillis();
            applyOpenTransition();
        } else {
            activityId = savedInstanceState.getString("API_PROXY_KEY");
            hidden = savedInstanceState.getBoolean(stateIsHidden);
            shown = savedInstanceState.getBoolean(stateIsShown);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        tintMenuIcons(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (EventBusFacade.defaultInstance().isRegistered(this)) {
            EventBusFacade.defaultInstance().unregister(this);
        }
        // Removes the listener only if registerKeyboardListener added it, using the same
        // coordinator layout.
        if (layoutListenerRegistered) {
            removeKeyboardListener(coordinatorLayout, keyboardLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * The home or up item behaves exactly like back, including the back animation.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (workaroundHelper != null) {
            workaroundHelper.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty id isn't saved, so after recreation activityId reads back as null.
        if (!TextUtils.isEmpty(activityId)) {
            outState.putString("API_PROXY_KEY", activityId);
        }
        outState.putBoolean(stateIsHidden, hidden);
        outState.putBoolean(stateIsShown, shown);
        super.onSaveInstanceState(outState);
    }

    protected Uri getRegistrationUri() {
        final Uri uri = getIntent().getParcelableExtra("registration_uri");
        if (uri == null || Uri.EMPTY.equals(uri) || !"meli".equals(uri.getScheme())) {
            return Uri.parse("meli://registration/");
        }
        return uri;
    }

    protected boolean isMainLaunch() {
        return getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN);
    }

    @Override
    public void setContentView(final int layoutResID) {
        setContentViewInternal(layoutResID, null, null);
    }

    /**
     * Header screens need a layout resource for the view stub, so passing a ready View is
     * rejected.
     */
    @Override
    public void setContentView(final View view) {
        if (hasCustomHeader()) {
            throw new RuntimeException(headerErrorMessage);
        }

        setContentViewInternal(-1, view, null);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        if (hasCustomHeader()) {
            throw new RuntimeException(headerErrorMessage);
        }
        setContentViewInternal(-1, view, params);
    }

    @SuppressLint("ResourceType")
    private boolean hasCustomHeader() {
        return headerLayoutRes > 0 || compactHeaderLayoutRes > 0;
    }

    /**
     * Wraps the base context with CountryManager's locale so resources resolve in that locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.createLocaleContext(newBase, CountryManager.getLocale()));
    }

    /**
     * Derives the keyboard height on each global layout pass and calls onKeyboardShown or
     * onKeyboardHidden only when the state changes.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            navigationBarHeight = 0;
            // System bar heights come from the platform dimen resources and stay 0 when a resource
            // isn't found.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            statusBarHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            // Whatever the system bars and the visible frame don't cover is taken by the keyboard
            final Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Worked example: a root height of 2000 with a 60 status bar, a 120 navigation bar and
            // a 1820 visible frame gives 0, meaning hidden; a 1000 frame gives 820, meaning shown.
            keyboardHeight = AbstractLoginActivity.this.coordinatorLayout.getRootView().getHeight() - statusBarHeight - navigationBarHeight - r.height();

            // The flag checks make repeated layout passes in the same state do nothing.
            if (keyboardHeight <= 0 && !hidden) {
                onKeyboardHidden();
                hidden = true;
                shown = false;
            } else if (keyboardHeight > 0 && !shown) {
                onKeyboardShown();
                shown = true;
                hidden = false;
            }
        }
    };

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * frameLayout is the loading overlay; the header path hides it once content is inflated.
     */
    public void hideLoadingView() {
        binding.appBarContainer.frameLayout.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        binding.appBarContainer.frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Empty hooks for subclasses, called from keyboardLayoutListener when the keyboard appears or
     * disappears.
     */
    protected void onKeyboardShown() {
    }

    protected void onKeyboardHidden() {
    }

    private void applyDisplayOptions() {
        getSupportActionBar().setLogo(LoginDrawableIds.logoIcon);
    }

    /**
     * Despite the parameter name, onDestroy passes the coordinator layout, whose tree observer is
     * the one the listener was added to.
     */
    @TargetApi(16)
    public static void removeKeyboardListener(final View decorView, final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener) {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Called only on a fresh creation, so recreation doesn't replay the open animation.
     */
    protected void applyOpenTransition() {
        overridePendingTransition(LoginAnimIds.openEnterAnim, LoginAnimIds.openExitAnim);
    }
}
