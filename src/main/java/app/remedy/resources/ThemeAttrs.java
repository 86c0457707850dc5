/*
 * Fixed integer ids for four theme attributes: radius, stroke width, padding and margin.
 */
package app.remedy.resources;

public final class ThemeAttrs {
  public static final int attrRadius =2130772041;

  public static final int attrStrokeWidth =2130772042;

  public static final int attrPadding =2130772043;

  public static final int attrMargin =2130772044;
}
