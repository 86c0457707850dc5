package com.quanerex.android.mivitra.page.ui;

/**
 * Marker for page UI events.
 */
public interface PageUiEvent {
    void reloadPage();
}
