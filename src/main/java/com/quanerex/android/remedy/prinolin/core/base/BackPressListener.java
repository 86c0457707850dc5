/*
 * Callback for a back press; OuBaseFragment implements it to track the event.
 */
package com.quanerex.android.remedy.prinolin.core.base;

public interface BackPressListener {
    void onBackPressed();
}
