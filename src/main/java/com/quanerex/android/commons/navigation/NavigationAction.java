/*
 * Single callback that the navigation registry runs on demand.
 */
package com.quanerex.android.commons.navigation;

public interface NavigationAction {
    void run();
}
