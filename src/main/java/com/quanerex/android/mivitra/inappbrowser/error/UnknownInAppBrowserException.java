/*
 * Checked exception that keeps the url whose in-app browser open failed and quotes it in its
 * message.
 */
package com.quanerex.android.mivitra.inappbrowser.error;

public final class UnknownInAppBrowserException extends Exception {

    private final String url;

    public UnknownInAppBrowserException(String url) {
        super("Error to open " + url + " InAppBrowser");
        this.url = url;
    }
}
