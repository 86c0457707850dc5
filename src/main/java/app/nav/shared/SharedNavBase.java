/*
 * Singleton NavHandler with no state; the private constructor prevents other instances.
 */
package app.nav.shared;

public final class SharedNavBase implements NavHandler {

  public static final SharedNavBase INSTANCE = new SharedNavBase();

  private SharedNavBase() {}
}
