/*
 * Supplies the default action bar: it inflates the plain action bar layout and hands out its
 * action bar component when asked by type. Search callers get that same component wrapped in an
 * adapter, and any other type is looked up by the base class. The nested Builder only fixes the
 * generic type, so build() returns this class.
 */
package com.quanerex.android.action.bar.normal;

import android.os.Parcel;
import android.os.Parcelable;

import actionbar.R;
import adapter.ActionBarComponentAdapter;
import com.quanerex.android.action.bar.ActionBarComponent;
import com.quanerex.android.action.bar.base.BaseActionBarBehaviour;
import search.SearchComponent;

public final class ActionBarBehaviour extends BaseActionBarBehaviour<ActionBarBehaviour.Builder> {

    /**
     * Reads nothing from the parcel and returns a default-built instance, so settings given
     * through a Builder are not restored after unparcelling.
     */
    public static final Parcelable.Creator<ActionBarBehaviour> CREATOR = new Parcelable.Creator<ActionBarBehaviour>() {

        @Override
        public ActionBarBehaviour createFromParcel(Parcel in) {
            return new ActionBarBehaviour();
        }

        @Override
        public ActionBarBehaviour[] newArray(int size) {
            return new ActionBarBehaviour[size];
        }
    };

    ActionBarBehaviour(Builder builder) {
        super(builder);
    }

    public ActionBarBehaviour() {
        this(new Builder());
    }

    // ****************************************************
    // Behaviour methods
    // ****************************************************

    @Override
    protected int getLayoutResId() {
        return R.layout.action_bar_layout;
    }

    @Override
    public <Component> Component getComponent(Class<Component> componentClass) {
        // isAssignableFrom is true for ActionBarComponent and also for any of its supertypes, such
        // as Object, and the first branch that matches wins. A search request gets a new adapter
        // around the same component on each call.
        if (componentClass.isAssignableFrom(ActionBarComponent.class)) {
            //noinspection unchecked
            return (Component) getActionBarComponent();
        } else if (componentClass.isAssignableFrom(SearchComponent.class)) {
            //noinspection unchecked
            return (Component) new ActionBarComponentAdapter(getActionBarComponent());
        }
        return super.getComponent(componentClass);
    }

    public static final class Builder extends BaseActionBarBehaviour.ActionBarBuilder<Builder> {
        @Override
        protected Builder self() {
            return this;
        }

        public ActionBarBehaviour build() {
            return new ActionBarBehaviour(self());
        }
    }
}
