/*
 * Annotation type used only to hold two Float constants.
 */
package com.quanerex.android.mivitra.webkitcomponent.utils;

public @interface ViewDefaults {

    Float defaultRadius = 4f;

    Float defaultOffset = 0f;
}
