/*
 * Keeps a map from user id to timestamp in memory and writes the whole map to local storage after
 * each change. load replaces the in-memory map with the stored one, so it has to run before
 * saveUser or removeUser, or their writes overwrite entries already in storage.
 */
package com.quanerex.android.authentication.valmevex.domain.source

import app.localstorage.LocalStorageFacade
import app.operation.OperationCall
import app.storage.StorableRepository
import storage.result.LocalStorageResult
import app.auth.storage.TrustedDeviceStorage

class TrustedDeviceLocalDataSource {

    /**
     * Replaced as a whole by load; changed in place by saves and removals.
     */
    private var userTimestamps = hashMapOf<String, Long>()

    private fun getStoredUsers(): StorableRepository<HashMap<String, Long>>? =
        when (val result = LocalStorageFacade.resolveData<HashMap<String, Long>>(
            TrustedDeviceStorage.getTrustedDeviceMapKey(),
            TrustedDeviceStorage.getAuthTrustedDeviceKey()
        )) {
            is LocalStorageResult.Failure -> null
            is LocalStorageResult.Success -> result.value
        }

    // Drops the user with the oldest timestamp once the limit is exceeded.
    private fun evictOldestUser() {
        if (userTimestamps.size > MAX_TRUSTED_USERS) {
            // Sorting descending puts the smallest timestamp last, e.g. {a=5, b=9} picks a; only
            // one entry is removed per call.
            val userIdToRemove = userTimestamps.entries.sortedByDescending { it.value }.last().key
            userTimestamps.remove(userIdToRemove)
        }
    }
    private suspend fun persist() {
        // If the repository cannot be resolved, the write is skipped silently and the in-memory
        // change stays.
        val storableRepository = getStoredUsers() ?: return
        storableRepository.store(userTimestamps)
    }

    suspend fun removeUser(userId: String) {
        userTimestamps.remove(userId)
        persist()
    }

    internal suspend fun load() {
        val trace = OperationCall(LOAD_USERS_MAP_OP_NAME).execute()

        val storableRepository = getStoredUsers()
        if(storableRepository == null) {
            trace.finish()
            return
        }

        // A failed load leaves the current map as it is.
        val existing = storableRepository.loadSuspend()
        existing?.let { result ->
            when (result) {
                is LocalStorageResult.Failure -> null
                is LocalStorageResult.Success -> result.value
            }
        }?.let { userTimestamps = it }

        trace.finish()
    }

    suspend fun saveUser(userId: String, timestamp: Long) {
        userTimestamps[userId] = timestamp
        evictOldestUser()
        persist()
    }

    companion object {
        private const val MAX_TRUSTED_USERS = 10
        private const val LOAD_USERS_MAP_OP_NAME = "AuthTrustedDeviceLoadUsersMap"
    }
}
