/*
 * Turns the base action bar into a collapsing header. After the base class wraps the content in
 * the inflated Layouts.collapsingHeader coordinator, decorateView finds the app bar, the
 * collapsing layout and the toolbar, and hides the toolbar texts. It then puts a header view into
 * the collapsing layout and a footer view into the app bar. The header and footer each come either
 * from a layout id, inflated on each decoration, or from a view held by the builder. A
 * ToolbarFadeListener fades the toolbar texts back in as the bar collapses. Once the header
 * container has been laid out, collapsing is turned off if the container's content fits on screen.
 */
package com.quanerex.android.action.bar.header;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quanerex.android.action.bar.base.BaseActionBarBehaviour;
import com.quanerex.android.action.bar.base.SupportToolbar;

import actionbar.Ids;
import actionbar.Layouts;
import search.SearchComponent;
import adapter.ActionBarComponentAdapter;
import headers.HeaderComponent;

/**
 * This behaviour extends {@link BaseActionBarBehaviour} and enables headers in
 * the action bar.
 */
public final class HeaderActionBarBehaviour extends BaseActionBarBehaviour<HeaderActionBarBehaviour.HeaderBuilder> {

    /**
     * Reads nothing from the parcel: a restored behaviour is rebuilt from a default HeaderBuilder,
     * so custom layouts, flags and views are not carried across.
     */
    public static final Parcelable.Creator<HeaderActionBarBehaviour> CREATOR =
            new Parcelable.Creator<HeaderActionBarBehaviour>() {
                /**
                 * The default method to create from parcel
                 * @param parcel The source parcel
                 * @return the action bar behaviour
                 */
                @Override
                public HeaderActionBarBehaviour createFromParcel(final Parcel parcel) {
                    return new HeaderActionBarBehaviour();
                }

                /**
                 * Builds a new array of {@link HeaderActionBarBehaviour}
                 * @param size the size of the array
                 * @return the array of the action bar behaviour
                 */
                @Override
                public HeaderActionBarBehaviour[] newArray(final int size) {
                    return new HeaderActionBarBehaviour[size];
                }
            };

    /**
     * Holds a collapse mode, not AppBarLayout scroll flags; it is given to both the header and the
     * toolbar through CollapsingToolbarLayout.LayoutParams.setCollapseMode.
     */
    private final int headerScrollFlags;

    private final int headerLayoutId;

    private final int footerLayoutId;

    private final int headerContainerId;

    /**
     * Set by decorateView before addHeader runs; addHeader searches it for the header container,
     * so addHeader must not run earlier.
     */
    private View rootView;

    /**
     * Replaced by the inflated view when headerLayoutId is set; getComponent reports its id, or
     * View.NO_ID while it is null.
     */
    private View headerView;

    private View footerView;

    /**
     * The default constructor
     */
    public HeaderActionBarBehaviour() {
        this(new HeaderBuilder());
    }

    HeaderActionBarBehaviour(final HeaderBuilder builder) {
        super(builder);
        headerScrollFlags = builder.headerScrollFlags;
        headerLayoutId = builder.headerLayoutId;
        headerView = builder.headerView;
        footerLayoutId = builder.footerLayoutId;
        footerView = builder.footerView;
        headerContainerId = builder.headerContainerId;
    }

    private void fixHeaderPosition(final ViewGroup headerContainer, final CollapsingToolbarLayout toolbarLayout) {
        // Checks the last child of the container, or index 0 when it is empty; if that child's
        // bottom reaches past the screen, the header keeps its scrolling.
        if (isOffScreen(headerContainer.getChildAt(Math.max(headerContainer.getChildCount() - 1, 0)))) {
            return;
        }

        final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)toolbarLayout.getLayoutParams();
        // Clearing the flags stops the collapsing layout from scrolling away, since the
        // container's content already fits on screen; setLayoutParams is only called when the
        // flags actually change.
        if (params.getScrollFlags() != 0) {
            params.setScrollFlags(0);
            toolbarLayout.setLayoutParams(params);
        }
    }

    private void addFooter(final AppBarLayout appBarLayout) {
        // More than one child is taken as a footer already present; then neither a footer nor
        // another fade listener is added.
        if (appBarLayout.getChildCount() > 1) {
            return;
        }

        if (footerLayoutId != View.NO_ID) {
            footerView = LayoutInflater.from(getContext()).inflate(footerLayoutId, appBarLayout, false);
        }

        if (footerView != null) {
            if (footerView.getId() == View.NO_ID) {
                footerView.setId(Ids.footer);
            }
            appBarLayout.addView(footerView);
        }

        // The fade listener is added whether or not a footer exists.
        final Toolbar toolbar = appBarLayout.findViewById(Ids.toolbar);
        appBarLayout.addOnOffsetChangedListener(new ToolbarFadeListener(toolbar));
    }

    private void addHeader(final CollapsingToolbarLayout collapsingToolbarLayout) {
        // More than one child is taken as a header already added, so nothing is inserted again.
        if (collapsingToolbarLayout.getChildCount() > 1) {
            return;
        }

        // A layout id is inflated again on each call and replaces any held view; build rejects
        // setting both.
        if (headerLayoutId != View.NO_ID) {
            headerView = LayoutInflater.from(getContext()).inflate(headerLayoutId, collapsingToolbarLayout, false);
        }
        if (headerView != null) {
            if (headerView.getId() == View.NO_ID) {
                headerView.setId(Ids.header);
            }

            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            final CollapsingToolbarLayout.LayoutParams headerParams = new CollapsingToolbarLayout.LayoutParams(params);
            headerParams.setCollapseMode(headerScrollFlags);

            // With the default View.NO_ID no container is found, and the position check is
            // skipped.
            final ViewGroup headerContainer = rootView.findViewById(headerContainerId);
            if (headerContainer != null) {
                headerContainer.getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Removed on the first callback so the check runs once,
                                        // after the container has been measured and placed on
                                        // screen.
                                        headerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        HeaderActionBarBehaviour.this.fixHeaderPosition(headerContainer, collapsingToolbarLayout);
                                    }
                                });
            }

            // Index 0 puts the header before the toolbar among the children, so the toolbar draws
            // over it.
            collapsingToolbarLayout.addView(headerView, 0, headerParams);
        }
    }

    private boolean isOffScreen(final View view) {
        final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Compares the view's bottom edge in screen coordinates with the display height: a view at
        // y = 1500 with height 600 ends at 2100, which is off screen on a display 1920 pixels
        // tall.
        final int rightViewPosition = location[1] + view.getHeight();
        final int rightScreenPosition = metrics.heightPixels;
        return rightViewPosition > rightScreenPosition;
    }

    private void styleToolbar(SupportToolbar toolbar) {
        final CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarParams.setCollapseMode(headerScrollFlags);
        toolbar.setLayoutParams(toolbarParams);

        // Sets the toolbar text invisible
        toolbar.setSubtitle(".");
        ToolbarFadeListener.setTextAlpha(toolbar, 0, false);
        toolbar.setSubtitle(null);
    }

    @Override
    public <T> T getComponent(Class<T> componentType) {
        // isAssignableFrom is also true for any supertype, so a request for ActionBarComponent is
        // answered here with a HeaderComponent; this branch is checked before the search one.
        if (componentType.isAssignableFrom(HeaderActionBarComponent.class)) {
            return (T) new HeaderComponent(getActionBarComponent(),
                    headerView == null ? View.NO_ID : headerView.getId(),
                    footerView == null ? View.NO_ID : footerView.getId());
        } else if (componentType.isAssignableFrom(SearchComponent.class)) {
            // Search requests get an adapter over the same action bar component.
            return (T) new ActionBarComponentAdapter(getActionBarComponent());
        }
        return super.getComponent(componentType);
    }

    @Override
    public View decorateView(final View contentView,
                             final ViewGroup.LayoutParams layoutParams) {

        // Same bail-out as the base class: with an existing support action bar or a navigation
        // component, no header or footer is added.
        if (getActivity().getSupportActionBar() != null || hasNavigationComponent()) {
            return super.decorateView(contentView, layoutParams);
        }

        rootView = super.decorateView(contentView, layoutParams);
        // These lookups are not null-checked, so the layout from getLayoutResId must contain the
        // app bar, collapsing toolbar and toolbar ids.
        final AppBarLayout appBarLayout = rootView.findViewById(Ids.appBar);
        final CollapsingToolbarLayout toolbarLayout = appBarLayout.findViewById(Ids.collapsingToolbar);
        final SupportToolbar toolbar = toolbarLayout.findViewById(Ids.toolbar);
        styleToolbar(toolbar);
        // Runs after rootView is assigned above, which addHeader needs for its container lookup.
        addHeader(toolbarLayout);
        addFooter(appBarLayout);
        return rootView;
    }

    @Override
    protected int getLayoutResId() {
        // Inflated by the base decorateView as the root coordinator.
        return Layouts.collapsingHeader;
    }

    /**
     * A Builder implementation for the {@link HeaderActionBarBehaviour}
     */
    public static final class HeaderBuilder extends ActionBarBuilder<HeaderBuilder> {

        /**
         * A collapse mode despite the name; it is used for both the header and the toolbar.
         */
        int headerScrollFlags = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN;

        @LayoutRes
        int headerLayoutId = View.NO_ID;

        View headerView = null;

        @LayoutRes
        int footerLayoutId = View.NO_ID;

        View footerView = null;

        @IdRes
        int headerContainerId = View.NO_ID;

        /**
         * The default constructor
         */
        public HeaderBuilder() {
            // The base behaviour applies these flags to the app bar's first child;
            // fixHeaderPosition may later clear them on the collapsing layout.
            withScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }

        /**
         * Builds the reference to the {@link HeaderActionBarBehaviour}
         * @return the current instance of {@link HeaderActionBarBehaviour}
         */
        public HeaderActionBarBehaviour build() {
            // Either source may be given for the header and for the footer, or neither, in which
            // case that view is not added.
            if (headerLayoutId != View.NO_ID && headerView != null) {
                throw new IllegalStateException("We can't have both a view and a layout for the header.");
            }
            if (footerLayoutId != View.NO_ID && footerView != null) {
                throw new IllegalStateException("We can't have both a view and a layout for the footer.");
            }
            return new HeaderActionBarBehaviour(self());
        }

        /**
         * Sets the {@link CollapsingToolbarLayout.LayoutParams} collapse mode used for the header
         * and the toolbar
         * @param headerScrollFlags Custom header collapse mode
         * @return The instance of the {@link HeaderBuilder}
         */
        public HeaderBuilder withHeaderScrollFlags(final int headerScrollFlags) {
            this.headerScrollFlags = headerScrollFlags;
            return self();
        }

        /**
         * Sets the layout that is inflated as the header
         * @param headerLayoutId The given header layout
         * @return The instance of the current Builder reference
         */
        public HeaderBuilder withHeaderLayout(final @LayoutRes int headerLayoutId) {
            this.headerLayoutId = headerLayoutId;
            return self();
        }

        @Override
        protected HeaderBuilder self() {
            return this;
        }
    }
}
