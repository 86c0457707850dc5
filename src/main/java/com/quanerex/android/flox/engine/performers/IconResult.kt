/*
 * Result of loading one icon, keyed by its name; a failure also carries the cause.
 */
package com.quanerex.android.flox.engine.performers

sealed class IconResult(open val icon: String) {
    data class Success(override val icon: String) : IconResult(icon)
    data class Fail(override val icon: String, val cause: Throwable) : IconResult(icon)
}
