package com.quanerex.android.mivitra.core.config.webview

/**
 * Keyboard a page asks for, by the input name it sends.
 */
enum class WebkitWebViewKeyboardType(val inputName: String) {
    TEXT("text"),
    NUMBER("number"),
    EMAIL("email"),
    PHONE("phone")
}
