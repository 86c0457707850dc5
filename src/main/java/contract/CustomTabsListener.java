package contract;

/**
 * Told when a landing page's link finds no browser to open in.
 */
public interface CustomTabsListener {

    void onBrowserNotFound();
}
