package com.quanerex.android.mivitra.pagenativeactions.model

/**
 * Modelo del snackbar para permitir la visualización del mismo.
 *
 * @param message  Es el texto a mostrar en el snackbar.
 * @param action   Es la acción encargada de ejecutar el botón principal en el snackbar.
 */
data class PageSnackbarConfig(
    val message: String,
    val action: (() -> Unit)?
)
