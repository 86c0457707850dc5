package com.quanerex.android.user_blocker.utils

import actionbar.ActionItem
import com.quanerex.android.action.bar.ActionBarComponent
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.core.behaviour.navigation.NavigationComponent

/**
 * Clase de utilidad para estilizar la barra de navegación de una actividad según el estilo proporcionado.
 */
object ToolbarStyler {

    /**
     * Aplica el estilo de navegación especificado a la barra de navegación de la actividad.
     *
     * @param activity la actividad cuya barra de navegación se va a estilizar
     * @param action el estilo de navegación que se aplicará
     */
    fun applyNavigationStyle(activity: AbstractActivity, action: String) {
        val navigationComponent = activity.getComponent(NavigationComponent::class.java)
        val actionBar = activity.supportActionBar
        actionBar?.show()
        // If the action matches none of these styles, the navigation style is left unchanged. The
        // action item below is still set.
        navigationComponent?.let {
            when (action) {
                "NAVIGATION" -> it.navigate(
                    NavigationComponent.Style.NAVIGATION
                )
                "BACK" -> it.navigate(NavigationComponent.Style.BACK)
                "NONE" -> it.navigate(NavigationComponent.Style.NONE)
                "CLOSE" -> it.navigate(NavigationComponent.Style.CLOSE)
            }
        }
        activity.getComponent(ActionBarComponent::class.java)?.setActionItem(
            ActionItem.of(action)
        )
    }
}
