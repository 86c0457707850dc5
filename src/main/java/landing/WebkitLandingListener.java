package landing;

import com.quanerex.android.mivitra.landing.WebkitLandingActivity;

/**
 * Listener notified when a {@link WebkitLandingActivity} requests a landing url.
 */
public interface WebkitLandingListener {

    /**
     * to request a new url
     *
     * @param activity   activity requesting a new url
     * @param landingUrl new url
     */
    void onLandingRequested(WebkitLandingActivity activity, String landingUrl);
}
