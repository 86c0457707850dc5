/*
 * Result of parsing a height: a pixel value or a HeightSizeErrors reason.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.webview.height

sealed class HeightResult {
    data class Success(val value: Int): HeightResult()
    data class Error(val error: HeightSizeErrors): HeightResult()
}
