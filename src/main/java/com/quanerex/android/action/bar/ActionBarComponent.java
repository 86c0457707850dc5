/*
 * Declares an action bar that exposes its view and its current ActionItem, plus a deprecated
 * addAction path. Its nested Action enum works as a reusable builder for ActionItems named after
 * each constant.
 */
package com.quanerex.android.action.bar;

import android.view.View;

import actionbar.ActionListener;
import actionbar.ActionItem;

public interface ActionBarComponent {

    ActionItem getActionItem();

    View getView();

    @Deprecated
    void addAction(Action action);

    @Deprecated
    enum Action {

        @Deprecated
        BACK(0),
        @Deprecated
        CLOSE(0),
        @Deprecated
        NAVIGATION(0),
        @Deprecated
        NONE(0);

        /**
         * Every constant starts with tint 0 and no listener; as enum constants are singletons,
         * values set through color or actionListener are shared by all callers until create
         * consumes them.
         */
        private int iconTintColor;

        private ActionListener actionListener;

        Action(int tintColour) {
            this(tintColour, null);
        }

        Action(int tintColour, ActionListener actionListener) {
            this.iconTintColor = tintColour;
            this.actionListener = actionListener;
        }

        public final int getIconTintColor() {
            return iconTintColor;
        }

        public ActionListener getActionListener() {
            return actionListener;
        }

        public final Action color(int tintColour) {
            this.iconTintColor = tintColour;
            return this;
        }

        public final Action actionListener(ActionListener listener) {
            this.actionListener = listener;
            return this;
        }

        /**
         * Copies only a nonzero tint and a non-null listener, then resets each, so a second create
         * on BACK without new settings yields a bare item.
         */
        public final ActionItem create() {
            ActionItem item = ActionItem.of(this.toString());
            if (iconTintColor != 0) {
                item.setIconTintColor(iconTintColor);
                this.iconTintColor = 0;
            }
            if (actionListener != null) {
                item.setActionListener(this.actionListener);
                this.actionListener = null;
            }
            return item;
        }
    }

    void setActionItem(ActionItem item);
}
