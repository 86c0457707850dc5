package splitinstall;

import java.util.concurrent.atomic.AtomicReference;

/** Global holder of a single SplitInstallEngine. */
public final class SplitInstallEngineHolder {

  private static final AtomicReference reference = new AtomicReference(null);
  
  /**
   * Returns null until a non-null engine has been set.
   */
  static SplitInstallEngine getEngine() {
    return (SplitInstallEngine) reference.get();
  }

  /**
   * Passing null leaves the holder empty.
   */
  public static void setEngine(SplitInstallEngine engine) {
    AtomicReference holder = SplitInstallEngineHolder.reference;
    // Only the first engine is kept; later calls leave it unchanged.
    while (!holder.compareAndSet(null, engine) && holder.get() == null) {}
  }
}
