package com.quanerex.android.mivitra.page.ui.error;

import android.view.View;

/**
 * Provides the click listener used by the error screen.
 */
public interface ErrorRetryListenerProvider {

    View.OnClickListener getRetryClickListener();
}
