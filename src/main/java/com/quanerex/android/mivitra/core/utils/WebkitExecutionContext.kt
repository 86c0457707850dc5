package com.quanerex.android.mivitra.core.utils

/**
 * The Webkit execution context marks the scope of the MiviTra engine or the components proxied
 * by it.
 *
 * @property value numeric representation of the webkit context
 */
enum class WebkitExecutionContext(
    val value: Int,
) {
    Core(1),
    Page(2),
    Component(4),
    BottomSheet(8);

    companion object {
        /**
         * Matches one constant exactly; any other value, such as 3, gives null.
         */
        fun fromValue(value: Int): WebkitExecutionContext? = values().find { it.value == value }
    }
}
