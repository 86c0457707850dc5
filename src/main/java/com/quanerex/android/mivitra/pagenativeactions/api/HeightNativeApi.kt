package com.quanerex.android.mivitra.pagenativeactions.api

import android.content.Context
import android.view.View
import app.display.WindowSizeProvider
import com.quanerex.android.mivitra.pagenativeactions.actions.webview.height.ComponentHeightManager
import com.quanerex.android.mivitra.pagenativeactions.actions.webview.height.HeightResult
import com.quanerex.android.mivitra.pagenativeactions.actions.webview.height.HeightSizeErrors

/**
 * Contiene los métodos y propiedades necesarios para que un programador pueda interactuar
 * con la componente de una página web para modificar su tamaño.
 */
class HeightNativeApi(private val view: View?) {

    /**
     * Ajusta la altura del componente (vista) según el parámetro recibido.
     * @param height Altura a aplicar al componente.
     * @return Devuelve un resultado que indica si se pudo cambiar la altura exitosamente, o en caso contrario
     * el tipo de error que ocurrió.
     */
    fun resolveComponentHeight(
        height: String?,
        context: Context,
        animate: Boolean,
        duration: Int
    ): HeightResult {
        // Without a view there is nothing to resize, so this fails before reading the screen size
        // or parsing the height.
        view ?: return HeightResult.Error(HeightSizeErrors.InvalidByAvailability)

        val windowSizeProvider = WindowSizeProvider(context)
        val manager = ComponentHeightManager(windowSizeProvider.getScreenSize())
        val result = manager.parseHeight(height)

        // The height is applied only when parsing succeeds. A failure is returned unchanged and
        // leaves the view as it was.
        if (result is HeightResult.Success) {
            manager.setHeight(view, result.value, animate, duration)
        }

        return result
    }
}
