package com.quanerex.android.action.bar.header;

import android.view.View;

import androidx.annotation.Px;

import com.quanerex.android.action.bar.ActionBarComponent;

/**
 * An extension for the actionbar to provide access to the header.
 */
public interface HeaderActionBarComponent extends ActionBarComponent {

    /**
     * Retrieves the header view.
     * @return the header view.
     */
    View getHeaderView();

    /**
     * Adds a {@link OnHeaderOffsetChangedListener listener} to the {@link AppBarLayout}.
     * @param listener a listener.
     */
    void addOnHeaderOffsetChangedListener(OnHeaderOffsetChangedListener listener);

    /**
     * This interface listens the offset changes of the header view.
     */
    interface OnHeaderOffsetChangedListener {

        /**
         * Method triggered when the header changes from an {@link State} to another.
         *
         * @param headerView  The header view.
         * @param newState The new state.
         */
        void onStateChanged(View headerView, State newState);

        /**
         * Method triggered when the header of the view changes its offset.
         *
         * @param headerView  The header view.
         * @param offset The current scroll offset.
         * @param maxOffset The max offset allowed by the {@link CollapsingToolbarLayout collapsing behavior}.
         */
        void onOffsetChanged(View headerView, @Px int offset, @Px int maxOffset);

        /**
         * This enum represents the possible states of the header view.
         */
        enum State {
            /**
             * Expanded state means that the scroll is at near to its top offset.
             */
            EXPANDED,
            /**
             * Collapsed state means that the scroll is at the bottom offset.
             */
            COLLAPSED,
            /**
             * Idle state means that the scroll is in a random position.
             */
            IDLE
        }
    }
}
