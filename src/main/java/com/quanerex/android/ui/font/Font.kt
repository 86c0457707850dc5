package com.quanerex.android.ui.font

/**
 * The weights of the app's font.
 */
enum class Font {
    REGULAR,
    SEMI_BOLD
}
