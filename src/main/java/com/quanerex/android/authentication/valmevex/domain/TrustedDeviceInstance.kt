/*
 * A singleton that wires four trusted-device use cases to one shared TrustedDeviceRepository and
 * exposes three of them as plain functions. The storage is created when the object first
 * initialises. Each use case is created lazily, the first time a function needs it.
 */
package com.quanerex.android.authentication.valmevex.domain

import app.auth.device.TrustedDeviceRepository
import com.quanerex.android.authentication.valmevex.domain.usecase.LoadTrustedUserDataUseCase
import com.quanerex.android.authentication.valmevex.domain.usecase.RemoveUserFromTrustedListUseCase
import com.quanerex.android.authentication.valmevex.domain.usecase.SaveTrustedUserUseCase
import com.quanerex.android.authentication.valmevex.domain.usecase.TrustedDeviceUseCase

internal object TrustedDeviceInstance {

    /**
     * A single storage instance is handed to every use case, so they all act on the same
     * repository.
     */
    private val storage = TrustedDeviceRepository()

    private val loadTrustedUserDataUseCase by lazy {
        LoadTrustedUserDataUseCase(storage)
    }

    private val getTrustedUsersListUseCase by lazy {
        TrustedDeviceUseCase(storage)
    }

    private val removeUserFromTrustedListUseCase by lazy {
        RemoveUserFromTrustedListUseCase(storage)
    }

    private val saveUserIdIntoTrustedList by lazy {
        SaveTrustedUserUseCase(storage)
    }

    /**
     * Invokes the load-data use case and returns its result unchanged.
     */
    fun clearTrustedUsers() = loadTrustedUserDataUseCase()

    fun removeUserFromTrustedList(userId: String) = removeUserFromTrustedListUseCase(userId)
    /**
     * This is the only suspending entry point, because the save use case is invoked as a
     * suspending call; the other two functions do not suspend.
     */
    suspend fun saveTrustedUser(userId: String) = saveUserIdIntoTrustedList(userId)
}
