package com.quanerex.android.mivitra.pagenativeactions.api

import android.net.Uri

/**
 * Process actions to be perform for Navigate Api.
 */
interface NavigationController {

    /**
     * Push a page, implies adding a page on top of the current page.
     *
     * @param uri target to be push.
     * @param shouldAddToHistory if the target origin should be kept in the history stack.
     * @param title title to be shown for the target page.
     * @param transition value to indicate how the target page target should be pushed.
     * @return true if the push was a success, false if not.
     */
    fun push(
        uri: Uri,
        shouldAddToHistory: Boolean = false,
        title: String? = null,
        transition: NavigationTransition = NavigationTransition.Push
    ): Boolean

    /**
     * Simple redirection, it will remove current page to open a new one.
     * @param url target to be redirected.
     */
    fun replace(url: String)

    /**
     * Present a page on top of the current execution.
     * @param url target to be shown as modal.
     */
    fun showModal(url: String?)

    /**
     * Replace the current top fragment after the target url.
     * @param url target to dismissed.
     */
    fun dismissTo(url: String)

    /**
     * Return current page url, based on the top of the web page.
     * @return string with the current url.
     */
    fun getCurrentUrl(): String?

    /**
     * Pop the current page.
     * @param pagesCount default value 1 amount of pages to be pop.
     */
    fun pop(pagesCount: Int = 1)

    /**
     * Reset the navigation flow to webkit roots.
     */
    fun clearStack()
}
