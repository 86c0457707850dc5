package com.quanerex.android.action.bar.andes;

/**
 * Colors are strings for Color.parseColor; null or empty means use the default.
 */
public interface HeaderStyle {

    String getTitleColor();

    String getScrollBackgroundColor();
}
