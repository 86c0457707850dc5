package com.quanerex.android.mivitra.pagenativeactions.api;

import android.net.Uri;

/**
 * Delegate to access a Uri
 *
 */
public interface UriProvider {

    Uri getUri();
}
