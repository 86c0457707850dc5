package com.quanerex.android.addresses.core.framework.flox.bricks.data

/** Where a text sits within its width. */
enum class Gravity(val viewValue: Int) {
    START(android.view.Gravity.START),
    CENTER(android.view.Gravity.CENTER_HORIZONTAL),
    END(android.view.Gravity.END)
}
