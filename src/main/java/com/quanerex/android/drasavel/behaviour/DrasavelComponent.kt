package com.quanerex.android.drasavel.behaviour

/**
 * The component through which a screen's behaviour hands out its tracking state.
 */
interface DrasavelComponent
