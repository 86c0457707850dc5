/*
 * Callback that receives the WebkitLandingActivity through onLandingReady.
 */
package app.webkit.landing;

import com.quanerex.android.mivitra.landing.WebkitLandingActivity;

public interface WebkitLandingListener {

    void onLandingReady(WebkitLandingActivity landing);
}
