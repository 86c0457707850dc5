/*
 * Stateless singleton node built with a null argument to its parent.
 */
package app.nav.core;

public final class NullNavTarget extends NavNode {

  public static final NullNavTarget INSTANCE = new NullNavTarget();

  private NullNavTarget() {
    super(null);
  }
}
