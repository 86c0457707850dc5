/*
 * Wraps a TrustedDeviceLocalDataSource and passes each suspend call straight to one of its methods
 * with no added logic.
 */
package app.auth.device

import com.quanerex.android.authentication.valmevex.domain.source.TrustedDeviceLocalDataSource

class TrustedDeviceRepository(
    private val trustedDeviceLocalDataSource: TrustedDeviceLocalDataSource = TrustedDeviceLocalDataSource()
) {

    suspend fun registerDevice(userId: String) {
        trustedDeviceLocalDataSource.removeUser(userId)
    }

    suspend fun clearDevices() {
        trustedDeviceLocalDataSource.load()
    }

    /**
     * Hands the user id and the Long value to saveUser unchanged, so it must be called from a
     * coroutine.
     */
    suspend fun refreshDevice(userId: String, trustedDevice: Long) {
        trustedDeviceLocalDataSource.saveUser(userId, trustedDevice)
    }
}
