/*
 * A single-method contract for supplying a URL wrapped in a Result2.
 */
package app.webview

import core.result2.Result2

fun interface WebUrlSource {
    fun getUrl(): Result2<String>
}
