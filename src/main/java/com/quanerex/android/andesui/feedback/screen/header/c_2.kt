package com.quanerex.android.andesui.feedback.screen.header

/**
 * The header of a feedback screen: its title (with its description) and the image above it, if any.
 */
class c_2(val title: e_2, val asset: a_2?)
