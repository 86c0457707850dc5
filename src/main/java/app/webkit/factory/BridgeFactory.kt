package app.webkit.factory

import androidx.fragment.app.FragmentActivity
import app.webkit.appconfig.WebkitAppConfig

class BridgeFactory {
    /**
     * Precedence: the activity's own zendaRaActions win; if the configured strategy is null or
     * returns null, a new PageNavigator is built.
     */
    fun create(activity: FragmentActivity, config: WebkitAppConfig, closer: ActionCallback): ZendaRaActions {
        // Comprueba si la actividad implementa el proveedor de acciones personalizado
        val customActions = (activity as? ZendaRaActionsProvider)?.zendaRaActions
        return if (customActions != null) {
            customActions
        } else {
            // Usa la estrategia de navegación por defecto o PageNavigator si no hay implementación personalizada
            config.defaultNavigationStrategy
                ?.invoke(activity)
                ?: PageNavigator(activity, config, closer)
        }
    }
}
