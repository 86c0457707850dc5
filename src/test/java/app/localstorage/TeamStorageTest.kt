package app.localstorage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.session3.SessionKeys
import app.storage.catalog.PropertyDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.TeamId
import app.storage.catalog.TeamRegistry
import auth.storage.PropertyStoreFactory
import com.quanerex.android.authentication.localstorage.repository.TypeStore
import com.quanerex.android.devices_sdk.devices.storage.repository.StorageFactory
import identity.DeviceIdentityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The authentication and device LocalStorageConfigurators, started by MainApplication beside the
 * app's own, register their teams' catalogs in the registry the facade reads: values round-trip,
 * stay in their team, and keep the security each catalog gives (the fallback definition has none).
 */
@RunWith(RobolectricTestRunner::class)
class TeamStorageTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The definition the facade finds in the registry's catalog, which it was configured with. */
    private fun security(id: PropertyId<String>, team: TeamId) =
        (TeamRegistry.getCatalog().createEntry(id, team) as PropertyDefinition<*>).getSecurityType()

    @Test
    fun theSessionTeamsKeepTheirOwnValuesAndTheSandboxOneIsEncrypted() {
        val stores = PropertyStoreFactory(app)
        stores.createStore(TypeStore.LOCAL_STORAGE_SECURE).putString("user-42", "user_id")
        stores.createStore(TypeStore.LOCAL_STORAGE).putString("user-7", "user_id")

        assertEquals("user-42", stores.createStore(TypeStore.LOCAL_STORAGE_SECURE).getString("user_id"))
        assertEquals("user-7", stores.createStore(TypeStore.LOCAL_STORAGE).getString("user_id"))
        assertSame(SecurityType.MediumSecurityType, security(SessionKeys.USER_ID, SessionKeys.AUTH_SESSION))

        stores.createStore(TypeStore.LOCAL_STORAGE).putString(null, "user_id")
        assertNull(stores.createStore(TypeStore.LOCAL_STORAGE).getString("user_id"))
        assertEquals("user-42", stores.createStore(TypeStore.LOCAL_STORAGE_SECURE).getString("user_id"))
    }

    @Test
    fun theDeviceIdIsReadBackAndStoredEncrypted() {
        StorageFactory(app).createStorage(TypeStore.LOCAL_STORAGE).putString("device-9", "DEVICE_ID")

        assertEquals("device-9", StorageFactory(app).createStorage(TypeStore.LOCAL_STORAGE).getString("DEVICE_ID"))
        val devices = DeviceIdentityManager.getInstance()
        assertSame(SecurityType.StrongSecurityType, security(devices.getKey("DEVICE_ID") as PropertyId<String>, devices.defaultCodec))
    }
}
