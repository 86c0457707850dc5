/*
 * A two-valued outcome of an interception: Handled or Unhandled.
 */
package com.quanerex.android.mivitra.core.interceptors

enum class InterceptionResult {
    Handled,
    Unhandled
}
