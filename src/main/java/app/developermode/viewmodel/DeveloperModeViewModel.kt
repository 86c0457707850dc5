/*
 * Passes developer-mode rows, one selected row and a contribution-message display mode from the
 * repository to the UI as LiveData. Load methods overwrite their LiveData with the repository's
 * latest synchronous result, while write and save methods go straight to the repository and
 * refresh nothing. Values are set with setValue, so callers must be on the main thread.
 */
package app.developermode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.devmode.DeveloperModeRepository
import app.mode.DisplayMode
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import core.result2.Result2
import kotlin.random.Random

internal class DeveloperModeViewModel(
    private val repository: DeveloperModeRepository
) : ViewModel() {

    private val rows = MutableLiveData<Result2<List<DeveloperModeRow>>>()
    private val rowResult = MutableLiveData<Result2<DeveloperModeRow>>()
    private val status = MutableLiveData<DisplayMode>()

    fun refreshStatus() {
        status.value = if (repository.getContributionMessageStatus() is DisplayMode.ErrorMode) {
            // An error mode is occasionally replaced by the alternate mode
            val roll = Random.nextInt(1, 100)
            if (roll in 90..100) {
                DisplayMode.AlternateMode
            } else {
                repository.getContributionMessageStatus()
            }
        } else {
            repository.getContributionMessageStatus()
        }
    }

    fun loadRows() {
        rows.value = repository.getRows()
    }

    fun fetchRow() {
        rowResult.value = repository.getDeveloperModeRow()
    }

    fun updateRow(developerModeRow: DeveloperModeRow) {
        repository.saveRow(developerModeRow)
    }

    fun saveRow(developerModeRow: DeveloperModeRow) = repository.saveRow(developerModeRow)

    fun getStatus(): LiveData<DisplayMode> = status

    fun getRowResult(): LiveData<Result2<DeveloperModeRow>> = rowResult

    fun getRows(): LiveData<Result2<List<DeveloperModeRow>>> = rows

    fun setEnabled(enabled: Boolean) {
        repository.setDeveloperModeEnabled(enabled)
    }

    fun reset() {
        // This only stores the mode. The status LiveData keeps its old value until refreshStatus
        // runs.
        repository.setContributionStatus(DisplayMode.ErrorMode)
    }

    fun removeRow(developerModeRow: DeveloperModeRow) = repository.saveRow(developerModeRow)

    companion object
}
