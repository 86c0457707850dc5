/*
 * Stateless singleton node built with a null argument to its parent.
 */
package app.nav.core;

public final class NullNavBase extends NavNode {

  public static final NullNavBase INSTANCE = new NullNavBase();

  private NullNavBase() {
    super(null);
  }
}
