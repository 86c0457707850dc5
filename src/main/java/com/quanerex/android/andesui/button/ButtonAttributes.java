/*
 * A final class with no fields or methods, so it carries no behaviour.
 */
package com.quanerex.android.andesui.button;

public final class ButtonAttributes {


}
