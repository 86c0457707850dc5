package com.quanerex.android.mivitra.core;

import com.quanerex.android.mivitra.core.error.WebkitStartupException;

/**
 * Listener for WebView bootstrap: success or failure with typed error.
 */
public interface WebkitStartupListener {

  /**
   * Called when startup succeeds.
   */
  void onStartupSuccess();

  /**
   * Called when startup fails.
   *
   * @param error typed startup error
   */
  void onStartupError(WebkitStartupException error);
}
