/*
 * Receives a navigation request with its URI, its navigation type and whether to wait for the
 * pre-aging script.
 */
package app.webkit.navigation;

import android.net.Uri;

import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum;

public interface NavigationListener {

    void onNavigate(Uri url, NavigationTypeEnum navigationType, boolean waitForPreAgingScript);

}
