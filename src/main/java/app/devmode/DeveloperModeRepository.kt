/*
 * Declares the developer-mode data contract: saving and updating rows, reading them as Result2
 * values, an on/off flag, a cached-rows check, and a contribution-message DisplayMode that is set
 * and read back.
 */
package app.devmode

import app.mode.DisplayMode
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import core.result2.Result2

internal interface DeveloperModeRepository {
    fun saveRow(developerModeRow: DeveloperModeRow)
    fun getRows(): Result2<List<DeveloperModeRow>>
    fun setContributionStatus(contributionMessageStatus: DisplayMode)
    fun updateRow(developerModeRow: DeveloperModeRow)
    fun isDeveloperModeEnabled(): Boolean
    fun getDeveloperModeRow(): Result2<DeveloperModeRow>

    fun setDeveloperModeEnabled(enabled: Boolean)
    fun hasCachedRows(): Boolean
    fun getContributionMessageStatus(): DisplayMode
}
