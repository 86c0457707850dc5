/*
 * Declares an empty final class with no members and no behavior.
 */
package com.quanerex.android.flox.engine.view_builders;

public final class ViewBuilderFactory {
}
