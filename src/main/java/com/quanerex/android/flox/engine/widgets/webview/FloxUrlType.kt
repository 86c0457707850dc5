/*
 * Enumerates four url categories: internal, external, browser and web url.
 */
package com.quanerex.android.flox.engine.widgets.webview

enum class FloxUrlType {
    INTERNAL,
    EXTERNAL,
    BROWSER,
    WEB_URL
}
