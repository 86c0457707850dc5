package com.quanerex.android.mivitra.pagenativeactions.api;

import android.net.Uri;

/**
 * Process actions to be perform for Navigate Api.
 */
public interface NavigationController {

    /**
     * Push a page, implies adding a page on top of the current page.
     *
     * @param uri target to be push.
     * @param shouldAddToHistory if the target origin should be kept in the history stack.
     * @param title title to be shown for the target page.
     * @param transition value to indicate how the target page target should be pushed.
     * @return true if the push was a success, false if not.
     */
    boolean push(Uri uri, boolean shouldAddToHistory, String title, NavigationTransition transition);

    /**
     * Simple redirection, it will remove current page to open a new one.
     * @param url target to be redirected.
     */
    void replace(String url);

    /**
     * Present a page on top of the current execution.
     * @param url target to be shown as modal.
     */
    void showModal(String url);

    /**
     * Replace the current top fragment after the target url.
     * @param url target to dismissed.
     */
    void dismissTo(String url);

    /**
     * Return current page url, based on the top of the web page.
     * @return string with the current url.
     */
    String getCurrentUrl();

    /**
     * Pop the current page.
     * @param pagesCount default value 1 amount of pages to be pop.
     */
    void pop(int pagesCount);

    /**
     * Reset the navigation flow to webkit roots.
     */
    void clearStack();

    /**
     * Default implementation since push method use default arguments.
     */
    @SuppressWarnings("ALL")
    final class NativeActionsNavigationControllerDefaults {

        public static boolean push(NavigationController instance, Uri uri, boolean shouldAddToHistory, String title,
            NavigationTransition transition, int mask, Object thiz) {
            if (thiz != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: push");
            }
            if ((mask & 0x2) != 0)
                shouldAddToHistory = false;
            if ((mask & 0x4) != 0)
                title = null;
            if ((mask & 0x8) != 0)
                transition = NavigationTransition.Push;
            return instance.push(uri, shouldAddToHistory, title, transition);
        }

        public static void pop(NavigationController instance, int pagesCount, int mask, Object thiz) {
            if (thiz != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pop");
            }
            if ((mask & 0x1) != 0)
                pagesCount = 1;
            instance.pop(pagesCount);
        }
    }
}
