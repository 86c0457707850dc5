/*
 * Reads and writes one string, the module name, under a fixed property key in the flox.android
 * namespace of local storage. Both methods first resolve a storage handle through
 * LocalStorageFacade. Reading then fetches the value synchronously and logs the outcome, while
 * writing hands the value to storeAsync and returns without waiting.
 */
package flox.support

import app.localstorage.LocalStorageFacade
import app.storage.catalog.PropertyId
import app.storage.catalog.TeamId
import com.quanerex.android.commons.logging.Log
import storage.result.LocalStorageResult

class LocalStorageHelper {

    companion object {
        private val moduleNameKey = PropertyId<String>("module_name")
        private val storageNamespace = TeamId("flox.android")
    }

    /**
     * Get the module name from local storage
     * @return String? the module name
     */
    fun getModuleName(): String? {
        // Failure can happen at two levels, resolving the handle and reading its value; either one
        // yields null.
        return LocalStorageFacade.resolveData(moduleNameKey, storageNamespace).let {
            if (it is LocalStorageResult.Success) {
                // get() returns its own result, so a handle that resolved successfully can still
                // report a failed read.
                it.value.get().let { getResult ->
                    val result = if (getResult is LocalStorageResult.Failure) {
                        null
                    } else {
                        (getResult as LocalStorageResult.Success).value
                    }
                    Log.debug("LocalStorage: Get", result)
                    result
                }
            } else {
                // A Failure that carries no error logs nothing.
                it.getError()?.let { error -> Log.debug("LocalStorage: Get", error.message) }
                null
            }
        }
    }

    /**
     * Set the module name in local storage
     * @param value String module name to store
     */
    fun setModuleName(value: String) {
        // If the handle cannot be resolved, the value is dropped: nothing is stored or logged.
        val storage = LocalStorageFacade.resolveData(moduleNameKey, storageNamespace).let {
            if (it is LocalStorageResult.Failure) {
                null
            } else {
                (it as LocalStorageResult.Success).value
            }
        }

        // The store is not awaited, and its outcome is not reported to the caller.
        storage?.storeAsync(value)
    }
}
