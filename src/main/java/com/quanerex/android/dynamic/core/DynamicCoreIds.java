/*
 * Holds one int constant, layoutId, which callers inline at compile time.
 */
package com.quanerex.android.dynamic.core;

public final class DynamicCoreIds {

    public static final int layoutId = 2131558430;
}
