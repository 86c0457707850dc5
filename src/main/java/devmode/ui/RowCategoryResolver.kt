/*
 * Maps a row's exact name to a UiState used for switch visibility: three names give Failed,
 * Developer Mode gives Loading, and all others give Idle.
 */
package devmode.ui

import app.state.UiState
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow

fun resolveCategory(row: DeveloperModeRow): UiState = row.mapCategory()

private fun DeveloperModeRow.mapCategory(): UiState =
    when (name) {
        "WebView Configurations" -> UiState.Failed
        "Test Users" -> UiState.Failed
        "In App Report" -> UiState.Failed
        "Developer Mode" -> UiState.Loading
        else -> UiState.Idle
    }
