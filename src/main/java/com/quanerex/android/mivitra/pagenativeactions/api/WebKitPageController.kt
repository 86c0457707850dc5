package com.quanerex.android.mivitra.pagenativeactions.api

import delegates.ErrorMappers
import android.app.Activity
import android.graphics.Color
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanerex.android.mivitra.core.WebKitView
import com.quanerex.android.mivitra.pagenativeactions.config.WebKitRefreshConfigurator
import com.quanerex.android.mivitra.pagenativeactions.utils.StatusBarThemer

class WebKitPageController(
    private val webKitRefreshConfigurator: WebKitRefreshConfigurator,
    private val onRefreshListener: SwipeRefreshLayout.OnRefreshListener,
    webKitView: WebKitView?
) {

    // Referencia débil a la vista para no retenerla
    private val webKitView by ErrorMappers.of(webKitView)

    /**
     * Establece el color de fondo de la barra de estado y su contraste de acuerdo al parámetro recibido.
     *
     * @param color String hexadecimal sin el '#' precedente
     */
    fun setStatusBarColor(color: String, activity: Activity) {
        // The caller passes the hex digits without '#'. Color.parseColor throws
        // IllegalArgumentException for a malformed value, and the bar keeps its previous color.
        activity.window.statusBarColor = Color.parseColor("#${color}")
        // Contrast is applied after the color is set so it matches the new background.
        StatusBarThemer.applyStatusBarContrast(activity)
    }

    /**
     * Establece el color de fondo de la barra de estado y su contraste de acuerdo al parámetro recibido.
     *
     * @param color Valor entero del color a aplicar
     */
    fun setStatusBarColorById(
        color: Int,
        activity: Activity
    ) {
        activity.window.statusBarColor = color
        StatusBarThemer.applyStatusBarContrast(activity)
    }

    /**
     * Establece el modo de refresh de la componente.
     *
     * @param mode Modo de refresh
     */
    fun setRefreshMode(mode: String?) {
        // The mode must be stored first, because setUpRefresh reads it to choose between enabling
        // pull and disabling refresh. The view may already be gone, and then no scroll listener is
        // added.
        webKitRefreshConfigurator.setRefreshMode(mode)
        webKitRefreshConfigurator.setUpRefresh(onRefreshListener, webKitView)
    }
}
