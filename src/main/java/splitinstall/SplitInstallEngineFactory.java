/*
 * Creates a new SplitInstallRuntime on each get() call from the context of the wrapped provider,
 * which must be a ContextHolder or the cast fails.
 */
package splitinstall;

import android.content.Context;

import app.splitinstall.Provider;

/** Provider that creates a SplitInstallRuntime from the supplied context. */
public final class SplitInstallEngineFactory implements Provider {
  private final Provider contextSource;

  public SplitInstallEngineFactory(Provider applicationContextSource) {
    this.contextSource = applicationContextSource;
  }

  @Override
  public final Object get() {
    Context context = ((ContextHolder) this.contextSource).getContext();
    return new SplitInstallRuntime(context);
  }
}
