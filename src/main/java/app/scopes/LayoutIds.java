/*
 * Holds one layout resource id, assigned once in a static initializer.
 */
package app.scopes;

public final class LayoutIds {

  public static final int contentLayoutId;

  static {
    contentLayoutId = 2131558538;
  }
}
