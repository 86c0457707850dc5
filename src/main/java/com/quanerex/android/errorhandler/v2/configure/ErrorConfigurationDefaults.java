/*
 * Declares an empty final class with no fields or methods.
 */
package com.quanerex.android.errorhandler.v2.configure;

public final class ErrorConfigurationDefaults {
}
