package com.quanerex.android.user_blocker.utils

import android.content.Context

/**
 * Clase singleton encargada de obtener el drawable correspondiente a un icono.
 */
class IconResolver private constructor() {
    /**
     * Obtiene el id del drawable local correspondiente al nombre del icono en snake_case.
     *
     * @param icon el nombre del icono en snake_case
     * @param context el contexto que se necesita para obtener la referencia al icono
     * @return el identificador del drawable correspondiente al nombre del icono proporcionado
     */
    fun getIconResId(icon: String, context: Context): Int =
        context.resources.getIdentifier(
            /*name = */
            iconResourceName(icon),
            /*defType = */
            "drawable",
            /*defPackage = */
            context.packageName
        )

    /**
     * Genera el nombre del drawable correspondiente al icono proporcionado en formato snake_case.
     *
     * @param snakeCaseIconName el nombre del icono en snake_case
     * @return el nombre del drawable correspondiente al icono en snake_case
     */
    private fun iconResourceName(snakeCaseIconName: String): String =
        "user_blocker_ic_$snakeCaseIconName"

    /**
     * The instance is created eagerly when the companion is first loaded, so every caller shares
     * one resolver.
     */
    companion object {
        private val instance = IconResolver()
        /**
         * Obtiene la instancia única del [IconResolver].
         *
         * @return la instancia única de [IconResolver]
         */
        fun getInstance(): IconResolver = instance
    }
}
