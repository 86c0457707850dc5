/*
 * Builds an immutable header behaviour from a title, a transparent flag and an optional scroll
 * view id, and parcels those three values through CREATOR in the same order. decorateView wraps
 * the screen in the base container, titles its toolbar, paints it transparent or with the resolved
 * background, and installs it as the support action bar. onStart checks the title and the toolbar,
 * and for a transparent header with a scroll view attaches a HeaderScrollListener with resolved
 * colors; onResume then re-tints the action item from the style. In both resolve methods a
 * listener's colors take precedence over the style.
 */
package com.quanerex.android.action.bar.andes;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.base.BaseActionBarBehaviour;
import com.quanerex.android.action.bar.base.SupportToolbar;
import com.quanerex.android.andesui.utils.AndesColors;

import actionbar.ActionBarListener;
import actionbar.Colors;
import actionbar.Ids;
import actionbar.Layouts;
import actionbar.StyleConfig;
import actionbar.ActionItem;
import adapter.ActionBarComponentAdapter;
import search.SearchComponent;

public class AndesHeaderBehaviour extends BaseActionBarBehaviour<AndesHeaderBehaviour.Builder> {

    /**
     * Only the three parcelled fields survive; every other Builder setting comes back with its
     * default.
     */
    public static final Parcelable.Creator<AndesHeaderBehaviour> CREATOR = new Parcelable.Creator<AndesHeaderBehaviour>() {
        @Override
        public AndesHeaderBehaviour createFromParcel(Parcel source) {
            // Reads what writeToParcel wrote, in the same order: title, transparent, scroll view id.
            return new Builder().setTitle(source.readString()).setTransparent(source.readInt() == 1)
                    .setScrollViewId(source.readInt()).build();
        }

        @Override
        public AndesHeaderBehaviour[] newArray(int size) {
            return new AndesHeaderBehaviour[size];
        }
    };

    private final String title;
    private final Boolean transparent;
    /**
     * 0 means no scroll view, and onStart then attaches no scroll listener.
     */
    private final int scrollViewId;

    /**
     * Always throws after running the Builder constructor, so usable instances come only from
     * Builder.build or CREATOR.
     */
    public AndesHeaderBehaviour() {
        this(new Builder());
        throw new ExceptionInInitializerError("Avoid using this constructor. It's immutable.");
    }

    @Override
    protected int getLayoutResId() {
        return Layouts.andesHeader;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Written as 1 or 0 and read back with readInt() == 1; the order title, transparent, id
        // must match createFromParcel.
        dest.writeInt(transparent ? 1 : 0);
        dest.writeInt(scrollViewId);
    }

    @Override
    public View decorateView(View main, ViewGroup.LayoutParams mainParams) {

        AppCompatActivity activity = getActivity();

        // Thrown before the base container is built, unlike onStart, which returns quietly when
        // there is no activity.
        if (activity == null) {
            throw new IllegalStateException("The '" + getClass().getSimpleName() + "' only works on Activity flows.");
        }

        // The cast assumes the base layout returns a CoordinatorLayout; any other root throws
        // ClassCastException.
        CoordinatorLayout container = (CoordinatorLayout) super.decorateView(main, mainParams);

        SupportToolbar toolbar = container.findViewById(Ids.toolbar);

        StyleConfig style = getStyleConfig();

        toolbar.setTitle(title);

        // A transparent header starts with a transparent background and
        // Colors.transparentTitleColor as title color; an opaque one gets the resolved background,
        // and its title color is not set here.
        if (transparent) {
            toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
            int titleColor = Colors.transparentTitleColor;
            toolbar.setTextColor(titleColor);
        } else {
            int backgroundColor = resolveScrollBackgroundColor(Colors.defaultBackgroundColor);
            toolbar.setBackground(new ColorDrawable(backgroundColor));
        }
        activity.setSupportActionBar(toolbar);
        return container;
    }

    /**
     * Resolves the toolbar background color.
     * @param defaultColor color resource used when neither listener nor style provide one.
     * @return the resolved color.
     */
    private int resolveScrollBackgroundColor(int defaultColor) {
        ActionBarListener listener = getActionListener();
        StyleConfig styleConfig = getStyleConfig();
        AppCompatActivity activity = getActivity();

        // A listener wins over the style, and its backgroundColor() is treated as a color resource
        // id, since getCompatColor passes it to ContextCompat.getColor.
        if (listener != null) {
            return getCompatColor(activity, listener.backgroundColor());
        }

        // The default resource is converted to a color int first, with no theme, and handed to
        // resolveColor together with the style's value.
        return AndesColors.INSTANCE.resolveColor(activity, styleConfig.backgroundColor(), getActivity().getResources().getColor(defaultColor, null));
    }

    /**
     * Resolves the toolbar title color.
     * @param defaultColor color resource used when neither listener nor style provide one.
     * @return the resolved color.
     */
    private int resolveTitleColor(int defaultColor) {
        ActionBarListener listener = getActionListener();
        StyleConfig styleConfig = getStyleConfig();
        AppCompatActivity activity = getActivity();

        // Same precedence as resolveScrollBackgroundColor, applied to the title color.
        if (listener != null) {
            return getCompatColor(activity, listener.titleColor());
        }

        return AndesColors.INSTANCE.resolveColor(activity, styleConfig.titleColor(), getActivity().getResources().getColor(defaultColor, null));
    }

    @Override
    public <Component> Component getComponent(Class<Component> clazz) {
        // isAssignableFrom matches ActionBarComponent or any of its supertypes, so a request for
        // Object also gets the component; this check runs before the SearchComponent one.
        if (clazz.isAssignableFrom(ActionBarComponent.class)) {
            return (Component) getActionBarComponent();
        }
        if (clazz.isAssignableFrom(SearchComponent.class)) {
            // Each request builds a new adapter around the current component rather than reusing
            // one.
            return (Component) new ActionBarComponentAdapter(getActionBarComponent());
        }
        return super.getComponent(clazz);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, so base start-up happens even when this throws. The Builder's
        // default empty title is rejected here.
        if(title == null || title.length() == 0) {
            throw new IllegalStateException("Title must be set. For more info check the Andes Header Guidelines");
        }

        AppCompatActivity activity = getActivity();

        // Without an activity the method returns after the title check, leaving no scroll listener
        // and no support action bar.
        if (activity == null) {
            return;
        }

        SupportToolbar toolbar = activity.findViewById(Ids.toolbar);
        ActionBarComponent actionBar = getActionBarComponent();

        if (toolbar == null || actionBar == null) {
            throw new IllegalStateException("Toolbar and ActionBar Component are required for AndesHeader to work");
        }

        // A transparent header gets its colors back once the scroll view passes the threshold.
        if (transparent && scrollViewId != 0) {
            NestedScrollView scrollView = activity.findViewById(scrollViewId);
            if (scrollView != null) {
                StyleConfig style = getStyleConfig();
                // Styles other than HeaderStyle leave both strings empty, so both colors fall back
                // to the resolved defaults below.
                String titleColor = "";
                String backgroundColor = "";

                if (style instanceof HeaderStyle) {
                    titleColor = ((HeaderStyle) style).getTitleColor();
                    backgroundColor = ((HeaderStyle)style).getScrollBackgroundColor();
                }

                // Each fallback is resolved in order: listener, then style, then the
                // Colors default.
                int titleColorDefaultValue = resolveTitleColor(Colors.defaultTitleColor);
                int scrollColorDefaultValue = resolveScrollBackgroundColor(Colors.defaultBackgroundColor);

                int parsedColorTitle = parseColorOrDefault(titleColor, titleColorDefaultValue);
                int parsedColorScroll = parseColorOrDefault(backgroundColor, scrollColorDefaultValue);

                // Background first, then title, matching the HeaderScrollListener constructor.
                HeaderScrollListener scrollListener = new HeaderScrollListener(toolbar, parsedColorScroll, parsedColorTitle);
                // Replaces any earlier scroll listener on that view, so repeated onStart calls
                // leave just one.
                scrollView.setOnScrollChangeListener(scrollListener);
            }
        }

        // Set again here as well as in decorateView, so the activity uses the toolbar that was
        // just checked.
        activity.setSupportActionBar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only transparent headers are re-tinted; the item is handed back through setActionItem
        // after its tint is changed to style.iconColor().
        if (transparent) {
            ActionBarComponent component = getActionBarComponent();
            if (component != null) {
                ActionItem item = component.getActionItem();
                if (item != null) {
                    StyleConfig style = getStyleConfig();
                    item.setIconTintColor(style.iconColor());
                    component.setActionItem(item);
                }
            }
        }
    }

    private int parseColorOrDefault(String potentialColor, int defaultColor) {
        // A non-empty string must be in a format Color.parseColor accepts, such as "#FF0000", or
        // it throws IllegalArgumentException; null or empty gives defaultColor.
        return !TextUtils.isEmpty(potentialColor) ? Color.parseColor(potentialColor) : defaultColor;
    }

    private int getCompatColor(AppCompatActivity activity, int styledColor) {
        // Expects a color resource id, not a color int; the color is resolved against the
        // activity's theme.
        return ContextCompat.getColor(activity, styledColor);
    }

    /**
     * Package-private, so outside code goes through Builder.build; it copies the three fields
     * after super(builder).
     */
    AndesHeaderBehaviour(Builder builder) {
        super(builder);

        transparent = builder.transparent;
        scrollViewId = builder.scrollViewId;
        title = builder.title;
    }


    public static final class Builder extends BaseActionBarBehaviour.ActionBarBuilder<AndesHeaderBehaviour.Builder> {
        /**
         * Defaults: opaque header, no scroll view (0), empty title, which onStart rejects.
         */
        Boolean transparent = false;
        int scrollViewId = 0;
        String title = "";

        public Builder setScrollViewId(int scrollViewId) {
            this.scrollViewId = scrollViewId;
            return self();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return self();
        }

        public Builder setTransparent(Boolean type) {
            this.transparent = type;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }

        public AndesHeaderBehaviour build() {
            return new AndesHeaderBehaviour(self());
        }
    }
}
