package com.quanerex.android.mivitra.pagenativeactions.api;

/**
 * Validate if a given url is a valid location.
 */
public interface UrlValidator {

    boolean isValidUrl(String url);
}
