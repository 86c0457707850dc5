/*
 * Builds the toolbar and options menu from a StandardHeader and turns menu and navigation taps
 * into Flox events. onCreateOptionsMenu drives the work: unless the header is transparent it sets
 * the navigation item, styles the background, resolves one tint color, then applies title, menu
 * items and elevation with that tint. onOptionsItemSelected matches a tapped item to a header
 * action by title text and dispatches that action's events. Remote icons load through IconLoader,
 * and createIconBehavior, loadMenuIcon, getSiteId and configureToolbar are not private, so
 * subclasses can replace them.
 */
package com.quanerex.android.flox.engine.performers;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.base.SupportToolbar;
import com.quanerex.android.action.bar.header.HeaderActionBarComponent;
import com.quanerex.android.action.bar.header.HeaderActionBarComponent.OnHeaderOffsetChangedListener;
import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.core.model.SiteId;
import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.FloxColorIds;
import com.quanerex.android.flox.engine.FloxStringIds;
import com.quanerex.android.flox.engine.FloxViewIds;
import com.quanerex.android.flox.engine.flox_models.HeaderAction;
import com.quanerex.android.flox.engine.flox_models.HeaderMode;
import com.quanerex.android.flox.engine.flox_models.HeaderNavigation;
import com.quanerex.android.flox.engine.flox_models.NavigationBehavior;
import com.quanerex.android.flox.engine.flox_models.StandardHeader;
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker;

import java.util.List;

import actionbar.ActionListener;
import actionbar.ActionItem;
import app.site.SiteIdManager;
import flox.support.AccessibilityDelegates;
import flox.support.ResourceUtils;

public class DefaultActionBarDelegate implements ActionBarDelegate {

    /**
     * One shared transparent ColorDrawable, used as the icon of every menu item whose icon is not
     * a bundled drawable while the remote icon loads.
     */
    private static final Drawable emptyDrawable = new ColorDrawable();

    /**
     * Transient because the delegate is Serializable; after deserialization it is null, which
     * applyTitle handles by creating a new one.
     */
    private transient AccessibilityDelegates titleHelper = new AccessibilityDelegates();
    private static final long serialVersionUID = 3776593104662522238L;

    /**
     * Returns false only when the Flox context is null; every other path returns true, so Android
     * shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(final MenuInflater inflater, final Menu menu, final Flox flox,
            final StandardHeader standardHeader) {
        // The context must be an AbstractActivity, because the toolbar and header come from its
        // components.
        final AbstractActivity activity = (AbstractActivity) flox.getContext();
        if (activity == null) {
            return false;
        }

        final ActionBarComponent actionBarComponent = activity.getComponent(ActionBarComponent.class);
        // Requires an ActionBarComponent whose view is a SupportToolbar; the cast fails otherwise.
        final SupportToolbar toolbar = (SupportToolbar) actionBarComponent.getView();

        // Transparent headers get only the title: navigation, colors, menu items and elevation are
        // all skipped, leaving the menu empty.
        if (standardHeader.getMode() == HeaderMode.TRANSPARENT) {
            toolbar.setTitle(standardHeader.getTitle());
            return true;
        }
        // buildNavigation wires the navigation tap to the header's events and may override the
        // arrow tint.
        actionBarComponent.setActionItem(buildNavigation(flox, standardHeader));

        configureToolbar(standardHeader, activity, toolbar);

        @ColorInt final Integer colorTint;

        // An empty tint uses the theme's default tint resource; otherwise parseColor must accept
        // the string or it throws IllegalArgumentException. The one value resolved here is shared
        // by title, menu items, header title and navigation icon.
        if (TextUtils.isEmpty(standardHeader.getTintColor())) {
            colorTint = ResourcesCompat
                    .getColor(activity.getResources(), FloxColorIds.DEFAULT_TINT, activity.getTheme());
        } else {
            colorTint = Color.parseColor(standardHeader.getTintColor());
        }

        applyTitle(standardHeader, activity, toolbar, colorTint);
        populateMenu(menu, flox, standardHeader, colorTint);

        applyElevation(standardHeader, toolbar);
        return true;
    }

    /**
     * Adds one menu item per header action, with colorized title, icon, content description, icon
     * tint and placement.
     */
    @SuppressLint("RestrictedApi")
    private void populateMenu(final Menu menu, final Flox flox,
            final StandardHeader standardHeader,
            @ColorInt final Integer colorTint) {
        // Clearing first keeps a repeated call from adding every action twice.
        if (menu.hasVisibleItems()) {
            menu.clear();
        }

        final List<HeaderAction> actions = standardHeader.getActions();
        if (actions != null) {
            for (final HeaderAction headerAction : actions) {
                // onOptionsItemSelected later compares this spanned title with the plain action
                // text; TextUtils.equals compares characters, so the span does not stop the match.
                final MenuItem item = menu.add(colorize(headerAction.getText(), colorTint));
                MenuItemCompat.setContentDescription(item, headerAction.getText());
                final String icon = headerAction.getIcon();
                if (!TextUtils.isEmpty(icon)) {
                    // A non-zero id means the name is a bundled drawable; zero means the string is
                    // handed to loadMenuIcon as a URL.
                    final int resourceId = ResourceUtils.getDrawableResourceId(icon, flox.getContext());
                    if (resourceId != 0) {
                        item.setIcon(resourceId);
                    } else {
                        item.setIcon(emptyDrawable);
                        loadMenuIcon(flox, item, icon);
                    }
                }
                final String accessibilityTxt = headerAction.getAccessibilityText();
                // Only on API 26 (O) and above does the accessibility text replace the description
                // already set from the action text.
                if (!TextUtils.isEmpty(
                        accessibilityTxt) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    item.setContentDescription(accessibilityTxt);
                }

                if (colorTint != null) {
                    MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(colorTint));
                }

                // Non-menu actions always show in the bar; menu actions keep the item's default
                // placement.
                if (!headerAction.isMenuAction()) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
        }
    }

    /**
     * Picks the view that takes the header color: the toolbar, or the header view in EXPANDED
     * mode.
     */
    @SuppressLint("RestrictedApi")
    void configureToolbar(final StandardHeader standardHeader, final AbstractActivity activity,
            final SupportToolbar toolbar) {
        View view = toolbar;
        final HeaderMode headerMode = standardHeader.getMode();
        final String headerColorStr = standardHeader.getHeaderColor();

        // A null toolbar means nothing is styled.
        if (toolbar == null) {
            return;
        }

        if (headerMode != null) {
            switch (headerMode) {
                case EXPANDED:
                    final HeaderActionBarComponent headerActionBarComponent =
                            activity.getComponent(HeaderActionBarComponent.class);
                    // Without a header component the method returns early, so not even the toolbar
                    // gets a background.
                    if (headerActionBarComponent == null) {
                        return;
                    }
                    view = headerActionBarComponent.getHeaderView();
                    setupHeaderBackground(headerActionBarComponent, toolbar, headerColorStr);
                    break;
                default:
                    break;
            }
        }

        applyBackground(view, headerColorStr);
    }

    /**
     * An empty color uses the default background resource; otherwise parseColor must accept the
     * string.
     */
    private void applyBackground(final View view, final String headerColorStr) {
        if (TextUtils.isEmpty(headerColorStr)) {
            view.setBackground(new ColorDrawable(view.getResources().getColor(FloxColorIds.DEFAULT_BACKGROUND)));
        } else {
            view.setBackgroundColor(Color.parseColor(headerColorStr));
        }
    }

    /**
     * With no header color no listener is added; otherwise the toolbar takes that color when the
     * header is COLLAPSED and turns transparent in every other state. Each call registers one more
     * listener.
     */
    private void setupHeaderBackground(final HeaderActionBarComponent headerActionBarComponent,
            final SupportToolbar toolbar, final String headerColorStr) {
        if (!TextUtils.isEmpty(headerColorStr)) {
            final int color = Color.parseColor(headerColorStr);
            headerActionBarComponent.addOnHeaderOffsetChangedListener(
                    new HeaderActionBarComponent.OnHeaderOffsetChangedListener() {
                        @SuppressLint("RestrictedApi")
                        @Override
                        public void onStateChanged(final View headerView,
                                final OnHeaderOffsetChangedListener.State state) {
                            toolbar.setBackground(new ColorDrawable(
                                    OnHeaderOffsetChangedListener.State.COLLAPSED == state ?
                                            color : Color.TRANSPARENT));
                        }

                        @Override
                        public void onOffsetChanged(final View headerView, final int offset,
                                final int maxOffset) {

                        }
                    });
        }
    }

    @SuppressLint("RestrictedApi")
    private void applyElevation(final StandardHeader standardHeader,
            final SupportToolbar toolbar) {
        // Only the exact value "none" sets elevation to zero; null or other values leave it as it
        // was.
        if ("none".equals(standardHeader.getShadow())) {
            toolbar.setElevation(0f);
        }
    }

    /**
     * Sets the colorized activity title, and when getHeading is true marks the first matching
     * child view as a heading; the header title, navigation tint and navigation description are
     * applied either way.
     */
    private void applyTitle(final StandardHeader standardHeader,
            final AbstractActivity activity, final SupportToolbar toolbar,
            final Integer colorTint) {
        // The plain title goes to the header view, the colorized one to the activity.
        final String title = standardHeader.getTitle();
        activity.setTitle(colorize(title, colorTint));

        // Unboxes getHeading, so it must not be null here.
        if (standardHeader.getHeading()) {
            // Marks the toolbar's title view as an accessibility heading.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                final View child = toolbar.getChildAt(i);
                if (child instanceof androidx.appcompat.widget.AppCompatTextView) {
                    if (titleHelper == null) {
                        titleHelper = new AccessibilityDelegates();
                    }
                    titleHelper.applyAccessibilityTitle(child, standardHeader.getTitle(), standardHeader.getHeading());
                    break;
                }
            }
        }

        HeaderActionBarComponent headerActionBarComponent =
                activity.getComponent(HeaderActionBarComponent.class);

        HeaderNavigation navigation;
        // The header title mirrors the toolbar title in the same tint; the header view must
        // contain a HEADER_TITLE view.
        if (headerActionBarComponent != null) {
            final View headerView = headerActionBarComponent.getHeaderView();
            TextView title_view = headerView
                    .findViewById(FloxViewIds.HEADER_TITLE);
            title_view.setText(title);
            title_view.setTextColor(colorTint);
        }

        final Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate lets this icon take the tint without changing other drawables that share its
            // state.
            DrawableCompat
                    .setTint(navigationIcon.mutate(), colorTint);

            // The navigation description is set only when the toolbar has a navigation icon and
            // the header has navigation.
            navigation = standardHeader.getNavigation();
            if (navigation != null) {
                String navAccessibilityText = navigation.getAccessibilityText();
                // With no description of its own the site chooses a default string: MLB gets
                // first, every other site second; a null site leaves the value as it was.
                if (TextUtils.isEmpty(navAccessibilityText)) {
                    final SiteId siteId = getSiteId();
                    if (siteId != null) {
                        navAccessibilityText = activity.getString(
                                (siteId == SiteId.MLB) ? FloxStringIds.first : FloxStringIds.second);
                    }
                }
                toolbar.setNavigationContentDescription(navAccessibilityText);
            }


        }

    }

    /**
     * Protected so a subclass can supply the site instead of SiteIdManager.
     */
    protected SiteId getSiteId() {
        return SiteIdManager.getInstance().getSiteId();
    }

    /**
     * Creates the navigation action item from the header's behavior, or the default behavior when
     * there is none, and may set its arrow tint.
     */
    private ActionItem buildNavigation(final Flox flox, final StandardHeader standardHeader) {
        final ActionItem iconBehavior;
        final HeaderNavigation navigation = standardHeader.getNavigation();
        // Only a navigation with a behavior gets a listener; the default item is built without
        // one.
        if (navigation != null && navigation.getBehavior() != null) {
            iconBehavior = createIconBehavior(navigation.getBehavior().getValue());
            iconBehavior.setActionListener(new ActionListener() {
                @Override
                public boolean shouldConsume() {
                    // Events dispatch on each tap; the returned isDisableDefault flag is what
                    // shouldConsume reports to the action item.
                    return navigate(flox, navigation);
                }

                @Override
                public int backgroundColor() {
                    return 0;
                }

                @Override
                public int titleColor() {
                    return 0;
                }
            });
        } else {
            iconBehavior = createIconBehavior(NavigationBehavior.getDefault());
        }
        // With the flag check passing, only the exact strings "#000000" and "#FFFFFF" change the
        // arrow tint, to ARROW_LIGHT and ARROW_DARK; the match is case-sensitive, so "#ffffff"
        // leaves the tint alone.
        if (FeatureFlagChecker.INSTANCE.isFeatureEnabled(flox.getContext(),
                "FLOX_WORKAROUND_ACTIONBAR_ARROW_COLOR_BLACK_OR_WHITE", true)
                && standardHeader.getTintColor() != null) {
            String standardHeaderTint = standardHeader.getTintColor();
            switch (standardHeaderTint) {
                case "#000000":
                    iconBehavior.setIconTintColor(FloxColorIds.ARROW_LIGHT);
                    break;
                case "#FFFFFF":
                    iconBehavior.setIconTintColor(FloxColorIds.ARROW_DARK);
                    break;
                default:
                    break;
            }
        }
        return iconBehavior;
    }

    /* default */ ActionItem createIconBehavior(final String behavior) {
        // Package-private so a subclass in this package can supply a different item.
        return ActionItem.of(behavior);
    }

    private static boolean navigate(final Flox flox, final HeaderNavigation headerNavigation) {

        // Events dispatch before the flag is returned, so they run whether or not default handling
        // goes on.
        flox.dispatchEvents(headerNavigation.getEvents());

        return headerNavigation.isDisableDefault();
    }

    private CharSequence colorize(final CharSequence text, @ColorInt final Integer colorTint) {
        // Empty text or no tint returns the input unchanged; otherwise one span colors the whole
        // text, e.g. "Save" gets a span from 0 to 4.
        if (TextUtils.isEmpty(text) || colorTint == null) {
            return text;
        }

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(colorTint), 0, spannableString.length(), 0);
        return spannableString;
    }

    @Override
    public boolean onPrepareOptionsMenu(final MenuInflater inflater, final Menu menu,
            final Flox flox, final StandardHeader standardHeader) {
        // Changes nothing, so the menu built in onCreateOptionsMenu is shown as it is.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item, final Flox flox,
            final StandardHeader standardHeader) {
        final List<HeaderAction> actions = standardHeader.getActions();
        // The first action whose text equals the item title wins, so actions sharing a text all
        // trigger the first one's events; false means no action matched.
        for (HeaderAction action : actions) {
            if (TextUtils.equals(action.getText(), item.getTitle())) {
                flox.dispatchEvents(action.getEvents());
                return true;
            }
        }

        return false;
    }

    /**
     * Hands remote icon loading to IconLoader. It is package-private so it can be overridden.
     */
    void loadMenuIcon(Flox flox, MenuItem item, String url) {
        IconLoader.INSTANCE.loadIcon(url, item, flox);
    }

}
