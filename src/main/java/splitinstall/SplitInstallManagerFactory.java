/*
 * Lazily builds one SplitInstallManager with a storage module over the wrapped context. The method
 * is synchronized, so concurrent first calls build it only once. Later calls return that instance
 * and ignore their context.
 */
package splitinstall;

import android.content.Context;

import app.splitinstall.Contexts;

/**
 * Factory that returns the singleton instance of SplitInstallManager.
 */

public final class SplitInstallManagerFactory {

  private static SplitInstallManager instance = null;

  public static synchronized SplitInstallManager getManager(Context context) {
    if (instance == null) {
      SplitInstallManagerBuilder builder = new SplitInstallManagerBuilder(null);
      builder.setStorageModule(new StorageModule(Contexts.wrap(context)));
      instance = builder.build();
    }
    return instance;
  }
}
