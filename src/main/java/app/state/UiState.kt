/*
 * The three data-free screen states, so a when expression over them is exhaustive.
 */
package app.state

sealed class UiState {
    object Idle: UiState()
    object Loading: UiState()
    object Failed: UiState()
}
