/*
 * Checked exception for the in-app browser that holds a private color string.
 */
package com.quanerex.android.mivitra.inappbrowser.error;

public final class InvalidColorInAppBrowserException extends Exception {
    private String color;
}
