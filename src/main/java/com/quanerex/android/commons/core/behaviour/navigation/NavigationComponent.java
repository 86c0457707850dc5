package com.quanerex.android.commons.core.behaviour.navigation;

import androidx.annotation.Nullable;

public interface NavigationComponent {

    /**
     * Enumeration for the style of transitions for navigation.
     */
    enum Style {BACK, CLOSE, NAVIGATION, BACK_WITH_SWIPE_NAVIGATION, NONE}

    /**
     * The style may be null, as the annotation allows.
     */
    void navigate(@Nullable final Style style);
}
