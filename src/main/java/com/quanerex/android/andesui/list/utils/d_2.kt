package com.quanerex.android.andesui.list.utils

/**
 * The name under which the screens and the dropdown use [AndesListDelegate].
 */
interface d_2 : AndesListDelegate
