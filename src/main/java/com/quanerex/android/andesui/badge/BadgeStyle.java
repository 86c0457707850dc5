/*
 * A final class with no fields or methods, so it carries no behaviour.
 */
package com.quanerex.android.andesui.badge;

public final class BadgeStyle {


}
