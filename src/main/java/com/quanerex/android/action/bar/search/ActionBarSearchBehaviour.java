/*
 * Builds an action bar whose search box appears in one of two ways, chosen once by the search
 * type. In EXPANDED mode decorateView shows and binds the inline search container. In COLLAPSED
 * mode it hides that container, and onCreateOptionsMenu adds a search menu item instead. Clicking
 * either form opens a deep link built from the search URI. The four settings are fixed in the
 * constructor and written to a parcel in the same order that CREATOR reads them back.
 */
package com.quanerex.android.action.bar.search;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import actionbar.R;
import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.base.BaseActionBarBehaviour;
import com.quanerex.android.action.bar.base.SupportToolbar;

import deeplink.DeepLinkIntent;

public class ActionBarSearchBehaviour extends BaseActionBarBehaviour<ActionBarSearchBehaviour.Builder> {

    /**
     * COLLAPSED puts search in the options menu, while EXPANDED shows the search container inside
     * the toolbar.
     */
    public enum ActionBarSearchType {
        COLLAPSED,
        EXPANDED
    }

    public static final Parcelable.Creator<ActionBarSearchBehaviour> CREATOR =
            new Parcelable.Creator<ActionBarSearchBehaviour>() {

                @Override
                public ActionBarSearchBehaviour createFromParcel(Parcel in) {
                    // valueOf fails on a name that does not match a constant. The written name
                    // always matches, because the constructor never leaves the type null.
                    return new ActionBarSearchBehaviour(new Builder().setUri(in.readString())
                            .setType(ActionBarSearchType.valueOf(in.readString()))
                            .setText(in.readString()).setHint(in.readString()));
                }

                @Override
                public ActionBarSearchBehaviour[] newArray(int size) {
                    return new ActionBarSearchBehaviour[size];
                }
            };

    private final String searchUri;
    private final ActionBarSearchType searchType;
    private final String text;
    private final String hint;

    protected ActionBarSearchBehaviour(Builder builder) {
        super(builder);
        // A null or empty URI falls back to the default suggestions deep link, and a null type
        // falls back to COLLAPSED. For example, new Builder().build() gives COLLAPSED with the
        // default URI, and text and hint stay null.
        searchUri = TextUtils.isEmpty(builder.uri) ? "shopapp://suggestions" : builder.uri;
        searchType = null == builder.type ? ActionBarSearchType.COLLAPSED : builder.type;
        text = builder.text;
        hint = builder.hint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same four strings, in the same order, that CREATOR reads back.
        dest.writeString(searchUri);
        dest.writeString(searchType.name());
        dest.writeString(text);
        dest.writeString(hint);
    }

    // ****************************************************
    // Private methods
    // ****************************************************

    private void hideSearchEndMargin() {
        // The container is looked up from the root view, so it is found anywhere in the window.
        // The cast needs the container's parent to be a Toolbar, or it throws ClassCastException.
        Toolbar.LayoutParams params =
                (Toolbar.LayoutParams) getActionBarComponent().getView().getRootView()
                        .findViewById(R.id.action_bar_search_container).getLayoutParams();
        // Both margins are cleared because a layout may read either the right margin or the end
        // margin.
        params.rightMargin = 0;
        params.setMarginEnd(0);
    }

    private boolean hasVisibleMenuItems(Menu menu) {
        ActionBarComponent actionBarComponent = getActionBarComponent();
        // Returns true only in EXPANDED mode, with a component present and at least one visible
        // item, so an empty menu gives false.
        if (null != menu && searchType == ActionBarSearchType.EXPANDED && null != actionBarComponent) {
            for (int x = 0; x < menu.size(); x++) {
                if (menu.getItem(x).isVisible()) {
                    return true;
                }
            }
        }

        return false;
    }

    private void bindSearchView(View searchView) {
        searchView.setVisibility(View.VISIBLE);

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new DeepLinkIntent(getContext(), Uri.parse(searchUri)));
            }
        });

        final TextView textView = (TextView) searchView.findViewById(R.id.action_bar_search_text);

        // Text wins over hint: the hint is set only when the text is null or empty, so the two are
        // never applied together here.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else if (!TextUtils.isEmpty(hint)) {
            textView.setHint(hint);
        }
    }

    private void hideSearchView(View searchView) {
        searchView.setVisibility(View.GONE);
    }

    // ****************************************************
    // Behaviour methods
    // ****************************************************

    @Override
    protected int getLayoutResId() {
        return R.layout.action_bar_search_layout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only COLLAPSED mode inflates the menu item, because decorateView hides the inline
        // container in that mode.
        if (searchType == ActionBarSearchType.COLLAPSED) {
            inflater.inflate(R.menu.action_bar_search_menu, menu);
        }

        return super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item starts the deep link, but the call still falls through to the base,
        // whose result is returned.
        if (R.id.action_bar_search_item == item.getItemId()) {
            getActivity().startActivity(new DeepLinkIntent(getContext(), Uri.parse(searchUri)));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With visible items the menu takes the end of the toolbar, so the container's end margin
        // is removed.
        if (hasVisibleMenuItems(menu)) {
            hideSearchEndMargin();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View decorateView(View view, ViewGroup.LayoutParams layoutParams) {
        // && binds tighter than ||. The plain decoration is used when the activity reports a
        // non-null getSupportActionBar() or when a navigation component exists. Neither case binds the search box.
        if (getActivity() != null && getActivity().getSupportActionBar() != null || hasNavigationComponent()) {
            return super.decorateView(view, layoutParams);
        }

        final View parentView = super.decorateView(view, layoutParams);
        // The toolbar is cast to SupportToolbar, so the layout must use that class for this id. A
        // zero start inset lets the search box sit right after the navigation icon.
        final SupportToolbar supportToolbar = (SupportToolbar) parentView.findViewById(R.id.action_bar_toolbar);

        supportToolbar.setContentInsetStartWithNavigation(0);

        final View searchView = parentView.findViewById(R.id.action_bar_search_container);

        if (searchType == ActionBarSearchType.EXPANDED) {
            bindSearchView(searchView);
        } else {
            hideSearchView(searchView);
        }

        return parentView;
    }

    // ****************************************************
    // Builder
    // ****************************************************

    public static final class Builder extends BaseActionBarBehaviour.ActionBarBuilder<Builder> {

        /**
         * These stay null until set, and the constructor replaces a null uri or type with its
         * default.
         */
        private String uri;
        private ActionBarSearchType type;
        private String text;
        private String hint;

        @Override
        protected Builder self() {
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setType(ActionBarSearchType type) {
            this.type = type;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }
    }
}
