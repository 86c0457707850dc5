package com.quanerex.android.mivitra.pagenativeactions.api;

/**
 * Marker interface for native APIs.
 *
 */
public interface NativeApiTag {
}
