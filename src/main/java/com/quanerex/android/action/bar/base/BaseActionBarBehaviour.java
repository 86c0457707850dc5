package com.quanerex.android.action.bar.base;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.ActionBarComponent.Action;
import com.quanerex.android.andesui.utils.AndesColors;
import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.commons.core.behaviour.navigation.NavigationComponent;

import behaviours.ActivityBehaviour;
import actionbar.ActionListener;
import actionbar.Colors;
import actionbar.ActionBarStyle;
import config.ActionBarConfig;
import actionbar.Ids;
import actionbar.Dimens;
import actionbar.ActionItem;

/**
 * A base behaviour that decorates an activity with an action bar
 *
 * @param <Builder> The specific implementation builder reference
 * @see ActionBarComponent
 */
public abstract class BaseActionBarBehaviour<Builder extends BaseActionBarBehaviour.ActionBarBuilder<?>> extends ActivityBehaviour {

    /**
     * Bundle key for the current action's name. The class-name prefix keeps it apart from other
     * entries in the activity's saved state.
     */
    private static final String currentActionKey =
            BaseActionBarBehaviour.class.getName() + "#KEY_CURRENT_ACTION";

    /**
     * When this flag is set to false, the navigation action of the ActionBar is replaced by the back action.
     */
    public static boolean navigationEnabled = true;

    private ActionBarComponent actionBarComponent;

    private ActionItem currentAction;

    private final int scrollFlags;

    private final CoordinatorLayout.Behavior contentBehavior;

    private final ActionBarStyle styleConfig;

    private final ActionListener actionListener;

    /**
     * The default constructor
     * @param builder The {@link ActionBarBuilder} implementation reference
     */
    protected BaseActionBarBehaviour(final ActionBarBuilder builder) {
        // Builder values are read once here. Changing the builder after construction has no effect
        // on this instance.
        currentAction = builder.action;
        scrollFlags = builder.scrollFlags;
        contentBehavior = builder.contentBehavior;
        styleConfig = builder.styleConfig;
        actionListener = builder.actionListener;
    }

    /**
     * Sets the title font from the config. Does nothing when the toolbar has no TextView child yet
     * or there is no context. A missing font resource falls back to Typeface.DEFAULT, and a null
     * font leaves the current typeface as it is.
     */
    private void applyTypeface(final SupportToolbar toolbar, final @NonNull ActionBarStyle currentConfig) {
        final TextView toolbarTitle = findTitleView(toolbar);
        if (toolbarTitle == null || getContext() == null) {
            return;
        }
        Typeface font;
        try {
            font = ResourcesCompat.getFont(getContext(), currentConfig.getFontResId());
        } catch (Resources.NotFoundException e) {
            font = Typeface.DEFAULT;
        }
        if (font != null) {
            toolbarTitle.setTypeface(font);
        }
    }

    /**
     * Goes through getStyleConfig(), so the shared defaults apply when the builder had no style
     * config.
     */
    private void styleToolbar(final SupportToolbar supportToolbar) {
        final ActionBarStyle currentStyleConfig = getStyleConfig();
        supportToolbar.setTextSizeDimen(currentStyleConfig.getTextSizeRes());
        supportToolbar.setTextColorInt(AndesColors.INSTANCE.resolveColor(getActivity(), currentStyleConfig.getTextColorRes(), getActivity().getResources().getColor(Colors.defaultTitleColor, null)));
        supportToolbar.setBackgroundColor(AndesColors.INSTANCE.resolveColor(getActivity(), currentStyleConfig.getBackgroundColorRes(), getActivity().getResources().getColor(Colors.defaultBackgroundColor, null)));
        // SupportToolbar overrides setElevation to put the value on the AppBarLayout found by
        // Ids.appBar, not on the toolbar itself.
        supportToolbar.setElevation(supportToolbar.getResources().getDimension(Dimens.elevation));
        // A zero start inset places the title right after the navigation icon, with no extra gap.
        supportToolbar.setContentInsetStartWithNavigation(0);
        applyTypeface(supportToolbar, currentStyleConfig);
    }


    /**
     * Returns the first {@link TextView} child of the toolbar, which holds the title
     * @param toolbar the toolbar
     * @return the TextView, or null if this is not possible
     */
    @Nullable
    public static TextView findTitleView(final Toolbar toolbar) {
        // Toolbar creates its title TextView only once a title is set, so this can return null
        // before that. A null toolbar also gives null.
        if (toolbar != null) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                final View view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    return (TextView) view;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the content in CoordinatorLayout params that carry contentBehavior. Null layoutParams
     * default to MATCH_PARENT width and WRAP_CONTENT height.
     */
    private void addContentView(
            final View contentView,
            final ViewGroup.LayoutParams layoutParams,
            final CoordinatorLayout coordinator) {

        final ViewGroup.LayoutParams params = (layoutParams == null)
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : layoutParams;

        final CoordinatorLayout.LayoutParams contentLayoutParams = new CoordinatorLayout.LayoutParams(params);
        contentLayoutParams.setBehavior(contentBehavior);
        contentView.setTag(Ids.content, "content");

        coordinator.addView(contentView, contentLayoutParams);

        final AppBarLayout appBarLayout = coordinator.findViewById(Ids.appBar);
        // The cast requires the layout's first AppBarLayout child to use
        // AppBarLayout.LayoutParams. The scroll flags only take effect on that child.
        final AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0)
                .getLayoutParams();
        toolbarParams.setScrollFlags(scrollFlags);
        // The content is added after the app bar, so it would otherwise be drawn over it. This
        // puts the app bar back on top.
        appBarLayout.bringToFront();
    }

    /**
     * Precedence is the action already on the component, then the name saved in the bundle, then
     * the builder's action. Whichever wins is pushed back onto the component.
     */
    private void restoreCurrentAction(@Nullable final Bundle instanceState) {
        if (actionBarComponent != null && actionBarComponent.getActionItem() != null) {
            currentAction = actionBarComponent.getActionItem();
        } else if (instanceState != null && instanceState.getString(currentActionKey) != null) {
            currentAction = ActionItem.of(instanceState.getString(currentActionKey));
        }
        if (currentAction != null) {
            getActionBarComponent().setActionItem(currentAction);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle instanceState) {
        super.onActivityCreated(instanceState);
        // With a NavigationComponent present, all action bar work is skipped.
        // getActionBarComponent() returns null in that case.
        if (hasNavigationComponent()) {
            return;
        }
        restoreCurrentAction(instanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hasNavigationComponent()) {
            return;
        }
        restoreCurrentAction(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hasNavigationComponent()) {
            return;
        }
        // Saves only the name. restoreCurrentAction rebuilds the action from it with
        // ActionItem.of.
        if (getActionBarComponent().getActionItem() != null) {
            outState.putString(currentActionKey, getActionBarComponent().getActionItem().getName());
        }
    }

    @Override
    public View decorateView(
            final View contentView,
            final ViewGroup.LayoutParams layoutParams) {

        // In these cases the content is returned without the coordinator or toolbar.
        if (getActivity().getSupportActionBar() != null || hasNavigationComponent()) {
            return super.decorateView(contentView, layoutParams);
        }

        // The content goes into the coordinator before the toolbar lookup. The toolbar is searched
        // in the coordinator because the coordinator is not yet attached to the activity.
        final View parentView = super.decorateView(contentView, layoutParams);
        final CoordinatorLayout coordinator =
                (CoordinatorLayout) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null, false);

        addContentView(parentView, layoutParams, coordinator);

        final AppCompatActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("The '" + getClass().getSimpleName() + "' only works on Activity flows.");
        }

        final SupportToolbar supportToolbar = coordinator.findViewById(Ids.toolbar);
        activity.setSupportActionBar(supportToolbar);
        styleToolbar(supportToolbar);
        return coordinator;
    }

    /**
     * Gets the {@link ActionBarComponent}
     * @return the action bar component
     */
    protected final ActionBarComponent getActionBarComponent() {
        // Returns null when a NavigationComponent exists, so callers must handle null. Otherwise
        // the component is created once and cached. The toolbar is looked up through the activity,
        // so it is only found after the decorated view is attached.
        if (hasNavigationComponent()) {
            return null;
        } else {
            if (actionBarComponent == null) {
                final Toolbar toolbar = getActivity().findViewById(Ids.toolbar);
                actionBarComponent = getStyleConfig().createComponent(getActivity(), toolbar);
            }
            return actionBarComponent;
        }
    }

    /**
     * Gets the {@link ActionBarStyle}
     * @return the style config
     */
    protected ActionBarStyle getStyleConfig() {
        // Falls back to the shared default config when the builder set none.
        if (styleConfig != null) {
            return styleConfig;
        }
        return ActionBarStyle.Defaults.instance.get();
    }

    /**
     * When this function returns true the action bar should be avoided.
     */
    @Deprecated
    protected final boolean hasNavigationComponent() {
        // Assumes the activity is an AbstractActivity. Any other activity type throws
        // ClassCastException here.
        return ((AbstractActivity) getActivity()).getComponent(NavigationComponent.class) != null;
    }

    /**
     * Gets the {@link ActionListener}
     * @return the action listener
     */
    protected ActionListener getActionListener() {
        return actionListener;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * A builder class, with the common components of the action bar
     * @param <Inheritance> the builder implementation reference
     */
    public abstract static class ActionBarBuilder<Inheritance extends ActionBarBuilder<Inheritance>> {

        ActionBarStyle styleConfig;

        ActionListener actionListener;

        /**
         * navigationEnabled is read when the builder is created and when an action is set.
         * Changing it later does not affect builders or behaviours that already exist.
         */
        ActionItem action = ActionItem.of("NAVIGATION");

        /**
         * The content is positioned below the AppBarLayout and reacts to its scrolling.
         */
        CoordinatorLayout.Behavior contentBehavior = new AppBarLayout.ScrollingViewBehavior();

        /**
         * Zero means no scroll flags, so the app bar stays fixed while the content scrolls.
         */
        int scrollFlags = 0;

        /**
         * The default constructor
         */
        protected ActionBarBuilder() {
            if (!BaseActionBarBehaviour.navigationEnabled) {
                action = ActionItem.of("BACK");
            }
        }

        /**
         * This is now deprecated, use withActionItem instead
         * @param actionProvided Sets the chosen {@link Action} to be performed by the action bar, if unset the default action is {@link Action#NAVIGATION}
         * @return The instance of Builder implementation
         */
        @Deprecated
        public Inheritance withAction(final Action actionProvided) {
            // Only NAVIGATION is swapped for BACK. A null argument throws NullPointerException at
            // create().
            Action actionToUse = actionProvided;
            if (actionProvided == Action.NAVIGATION && !BaseActionBarBehaviour.navigationEnabled) {
                actionToUse = Action.BACK;
            }
            action = actionToUse.create();
            return self();
        }

        /**
         * Sets the action item of the action bar
         * @param actionItemProvided the action item
         * @return The instance of Builder implementation
         */
        public Inheritance withActionItem(final ActionItem actionItemProvided) {
            // Compares by name, so any item named "NAVIGATION" becomes BACK while navigation is
            // disabled. A null argument throws NullPointerException.
            final ActionItem actionToUse = actionItemProvided.getName()
                    .equals(
                            "NAVIGATION")
                    && !BaseActionBarBehaviour.navigationEnabled
                    ? ActionItem.of("BACK")
                    : actionItemProvided;
            action = actionToUse;
            return self();
        }

        /**
         * Sets a {@link ActionListener} to be performed by the action bar
         * @param listener The actionListener
         * @return The instance of Builder implementation
         */
        @Deprecated(forRemoval = true)
        public Inheritance withListener(final ActionListener listener) {
            actionListener = listener;
            return self();
        }

        /**
         * Set custom scroll flags
         * @param scrollFlags custom scroll flags
         * @return The instance of Builder implementation
         */
        public Inheritance withScrollFlags(final int scrollFlags) {
            this.scrollFlags= scrollFlags;
            return self();
        }

        /**
         * Takes the colors of a stored {@link ActionBarConfig}: the primary one as background, the
         * secondary one for the title and icons
         * @param config the stored config
         * @return The instance of Builder implementation
         */
        public ActionBarBuilder<Inheritance> withConfig(final ActionBarConfig config) {
            final ActionBarStyle defaults = ActionBarStyle.Defaults.instance.get();
            styleConfig = new ActionBarStyle(defaults.getFontResId(), defaults.getTextSizeRes(),
                config.getSecondaryColor(), config.getPrimaryColor(), config.getSecondaryColor());
            return self();
        }

        /**
         * Getter for the builder implementation reference
         * @return The reference to this Builder as Inheritance
         */
        @SuppressWarnings("unchecked")
        protected abstract Inheritance self();

    }

}
