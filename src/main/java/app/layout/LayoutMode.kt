/*
 * Closed set of three layout modes, each bound to its own privately held ConfigManager.
 */
package app.layout

sealed class LayoutMode(private val kind: ConfigManager) {
    object ModeOne : LayoutMode(ConfigOne)
    object ModeTwo : LayoutMode(ConfigTwo())
    object ModeThree : LayoutMode(ConfigThree)
}
