package com.quanerex.android.mivitra.pagenativeactions.model

/**
 * Modelo de datos que contiene la config para una pantalla de error.
 */
data class PageErrorScreenConfig(
    val title: String,
    val subtitle: String,
    val retryListener: (() -> Unit)?
)
