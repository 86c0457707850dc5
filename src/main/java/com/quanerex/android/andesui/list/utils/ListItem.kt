package com.quanerex.android.andesui.list.utils

/**
 * An entry a user picks from a list, as the dropdown's items are.
 */
interface ListItem
