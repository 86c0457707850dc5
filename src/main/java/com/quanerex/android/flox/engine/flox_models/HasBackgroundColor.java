/*
 * Lets a model hand its background color string to whoever renders it.
 */
package com.quanerex.android.flox.engine.flox_models;

public interface HasBackgroundColor {
    String getBackgroundColor();
}
