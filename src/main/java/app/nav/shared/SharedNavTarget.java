/*
 * Singleton NavHandler with no state; the private constructor prevents other instances.
 */
package app.nav.shared;

public final class SharedNavTarget implements NavHandler {

  public static final SharedNavTarget INSTANCE = new SharedNavTarget();

  private SharedNavTarget() {}
}
