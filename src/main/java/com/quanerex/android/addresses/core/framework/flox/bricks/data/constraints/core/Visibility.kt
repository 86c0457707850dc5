package com.quanerex.android.addresses.core.framework.flox.bricks.data.constraints.core

import android.view.View

/** A brick's visibility as the server names it, with the view visibility it stands for. */
enum class Visibility(val androidVisibility: Int) {
    VISIBLE(View.VISIBLE),
    INVISIBLE(View.INVISIBLE),
    GONE(View.GONE)
}
