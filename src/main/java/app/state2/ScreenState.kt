/*
 * Models a screen as either loading or idle, with no data.
 */
package app.state2

sealed class ScreenState {
    object Loading : ScreenState()

    object Idle : ScreenState()
}
