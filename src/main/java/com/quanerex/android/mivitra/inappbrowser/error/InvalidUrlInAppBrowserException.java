/*
 * Checked exception that keeps the rejected url and embeds it in its message, where a null url
 * shows as null.
 */
package com.quanerex.android.mivitra.inappbrowser.error;

public final class InvalidUrlInAppBrowserException extends Exception {

    private final String url;

    public InvalidUrlInAppBrowserException(String url) {
        super("the url " + url + ", that was tried to load in the deeplink InAppBrowser, is not valid");
        this.url = url;
    }
}
