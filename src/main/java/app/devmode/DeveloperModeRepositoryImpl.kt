/*
 * Backs the developer-mode repository with three collaborators: row storage, a first-launch flag
 * store and a row describer. Rows are looked up by name, and the "Developer Mode" entry drives
 * both the enabled check and the single-row lookup.
 */
package app.devmode

import android.os.Bundle
import app.events2.EventBus
import app.mode.DisplayMode
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import core.result2.ErrorKind
import core.result2.Result2
import devmode.storage.DeveloperModeRowDescriber
import devmode.storage.DeveloperModeStorage
import devmode.storage.FirstLaunchStorage

internal class DeveloperModeRepositoryImpl(
    private val cachedRows: DeveloperModeStorage,
    private val firstApplicationLaunchCache: FirstLaunchStorage,
    private val developerModeRowDescription: DeveloperModeRowDescriber
) : DeveloperModeRepository {

    /**
     * Writes through the storage's updateRow, then posts an event keyed by the row's name with an
     * empty Bundle, so listeners learn which row changed.
     */
    override fun saveRow(developerModeRow: DeveloperModeRow) {
        cachedRows.updateRow(developerModeRow).also {
            EventBus.post(developerModeRow.name, Bundle())
        }
    }

    override fun getRows(): Result2<List<DeveloperModeRow>> {
        val developerModeData = convertToDeveloperModel()
        // An empty storage yields Failure(EmptyRows) rather than a Success holding an empty list.
        return if (developerModeData.isEmpty()) {
            Result2.Failure(ErrorKind.EmptyRows)
        } else {
            Result2.Success(developerModeData)
        }
    }

    /**
     * ErrorMode stores false in the first-launch flag and every other mode stores true, so
     * getContributionMessageStatus reads any non-ErrorMode value back as LoadingMode.
     */
    override fun setContributionStatus(contributionMessageStatus: DisplayMode) {
        if (contributionMessageStatus == DisplayMode.ErrorMode) {
            firstApplicationLaunchCache.setFirstLaunch(false)
        } else {
            firstApplicationLaunchCache.setFirstLaunch(true)
        }
    }

    override fun getContributionMessageStatus(): DisplayMode {
        return if (firstApplicationLaunchCache.isFirstLaunch) {
            DisplayMode.LoadingMode
        } else {
            DisplayMode.ErrorMode
        }
    }

    override fun updateRow(developerModeRow: DeveloperModeRow) {
        cachedRows.addRowIfAbsent(developerModeRow)
    }

    /**
     * A missing "Developer Mode" row counts as disabled.
     */
    override fun isDeveloperModeEnabled(): Boolean {
        val developerModeRow = cachedRows.rows["Developer Mode"]
        return developerModeRow?.status ?: false
    }

    override fun setDeveloperModeEnabled(enabled: Boolean) {
        cachedRows.isShakeEnabled = enabled
    }

    override fun getDeveloperModeRow(): Result2<DeveloperModeRow> {
        val developerModeRow = cachedRows.rows["Developer Mode"]
        return if (developerModeRow == null) {
            Result2.Failure(ErrorKind.RowNotFound)
        } else {
            Result2.Success(developerModeRow)
        }
    }

    override fun hasCachedRows(): Boolean {
        return cachedRows.isShakeEnabled
    }

    /**
     * Runs every stored row through the describer, keeping the storage map's value iteration
     * order.
     */
    private fun convertToDeveloperModel(): List<DeveloperModeRow> {
        return cachedRows.rows.values.toList().map {
            developerModeRowDescription.describeRow(it)
        }
    }
}
