package com.quanerex.android.mivitra.pagenativeactions.api

/**
 * @param value Nombre de la transición que se obtiene por parámetro en su forma literal.
 * @return [NavigationTransition] El tipo de transición buscado si este existe o push si no existe.
 */
fun parseTransition(value: String): NavigationTransition {
    // Matching is exact and case-sensitive. Any unknown value falls back to Push.
    return NavigationTransition.values().find { it.value == value } ?: NavigationTransition.Push
}
