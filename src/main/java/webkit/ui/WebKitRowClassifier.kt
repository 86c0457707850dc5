package webkit.ui

import app.state2.ScreenState
import com.quanerex.android.developer_mode.data.model.webviewconfig.WebViewConfigRow

/**
 * Clasifica las filas de configuración de WebKit según su nombre y devuelve el [ScreenState]
 * que decide la visibilidad del switch.
 */
object WebKitRowClassifier {
    /**
     * Devuelve el [ScreenState] de una fila de configuración de WebKit.
     *
     * - [NAME_ENV]/[NAME_DEBUG] → [ScreenState.Loading] (el switch permanece visible).
     * - cualquier otro nombre   → [ScreenState.Idle].
     */
    internal fun classify(row: WebViewConfigRow): ScreenState = resolveKind(row)

    /**
     * Exact, case-sensitive match on the row name. A row with any other name falls to Idle, and
     * the adapter hides its switch.
     */
    private fun resolveKind(row: WebViewConfigRow): ScreenState = when (row.name) {
        NAME_ENV, NAME_DEBUG -> ScreenState.Loading
        else -> ScreenState.Idle
    }

    private const val NAME_ENV = "Internal Deeplinks Config Environment"
    private const val NAME_DEBUG = "Enable Debug View"
}
