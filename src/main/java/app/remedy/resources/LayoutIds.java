/*
 * Integer constants for layout resource ids; two of them copy values from the R.layout class.
 */
package app.remedy.resources;

public final class LayoutIds {
  public static final int layoutResource = 2130903045;
  public static final int remedy_challenge_action_item = R.layout.remedy_challenge_action_item;
  public static final int remedy_challenge_checkbox_item = R.layout.remedy_challenge_checkbox_item;
}
