package com.quanerex.android.mivitra.pagenativeactions.api

import android.view.View

/**
 * Contiene la vista necesaria para que un programador pueda interactuar
 * con el componente Modal.
 */
data class ModalNativeApi(
    val view: View?
)
