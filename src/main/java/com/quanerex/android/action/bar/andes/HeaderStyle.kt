/*
 * Declares the two colours a header style supplies, each an optional string.
 */
package com.quanerex.android.action.bar.andes

interface HeaderStyle {

    val titleColor: String?

    val scrollBackgroundColor: String?
}
