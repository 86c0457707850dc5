/*
 * Extends the material collapsing toolbar so the toolbar title fades together with the scrims.
 * Every real change in scrim visibility sets the toolbar's text alpha to 1 when scrims show and to
 * 0 when they hide, animated when the caller asks for it.
 */
package com.quanerex.android.login.actionbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quanerex.android.action.bar.header.ToolbarFadeListener;
import com.quanerex.android.login.LoginViewIds;

public class ExtensibleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /**
     * Last scrim state applied to the toolbar text; it starts false, so a first call with shown
     * false changes nothing.
     */
    private boolean scrimsShown;
    private Toolbar toolbar;

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // Acts only on an actual change, so repeated calls with the same state don't restart the
        // fade.
        if (scrimsShown != shown) {
            // The toolbar is looked up once by id, on the first change, and then cached.
            if (toolbar == null) {
                toolbar = (Toolbar) findViewById(LoginViewIds.toolbar);
            }
            ToolbarFadeListener.setTextAlpha(toolbar, shown ? 1.0f : 0.0f, animate);
            scrimsShown = shown;
        }
    }

    public ExtensibleCollapsingToolbarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String toString() {
        return "ExtensibleCollapsingToolbarLayout{" +
                "mScrimsAreShown=" + scrimsShown +
                ", toolbar=" + toolbar +
                '}';
    }
}
