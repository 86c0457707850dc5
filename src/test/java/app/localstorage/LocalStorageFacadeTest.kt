/*
 * Checks local storage under Robolectric: a wallet value stored through the facade reads back,
 * folder deletion through the facade and the file transaction factory, values with strong or
 * medium security stored in shared preferences without their plain text, and a value that no
 * longer reads back reported as InternalError once and then read as null.
 */
package app.localstorage

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.util.Base64
import app.storage.catalog.PropertyDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.local.storage.catalog.Scope
import com.quanerex.android.local.storage.catalog.StorageType
import app.localstorage.LocalStorageKt.createCatalogStorage
import app.localstorage.LocalStorageKt.createStorage
import com.quanerex.android.local.storage.kvs.defaults.DefaultFileTransactionFactory
import com.quanerex.android.local.storage.kvs.defaults.DefaultKvsTransactionFactory
import com.quanerex.android.local.storage.error.LocalStorageError
import com.quanerex.android.local.storage.repository.FileStorableType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.result.LocalStorageResult

@RunWith(RobolectricTestRunner::class)
class LocalStorageFacadeTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every property here belongs to team wallet, whose KVS values the tests find in the
     * preferences file LOCAL_STORAGE_KVS_WALLET.
     */
    private val team = TeamId("wallet")

    @Test
    fun storesAndReadsAValueAndDeletesAFolderOfTheTeam() {
        // LocalStorageConfigurator, started by MainApplication, configured the facade.
        val id = PropertyId<String>("greeting")
        // The cast expects the facade to resolve greeting; a failure result would throw
        // ClassCastException here.
        val repository = (LocalStorageFacade.resolveData(id, team) as LocalStorageResult.Success).value
        assertEquals(LocalStorageResult.Success("hello"), repository.storeAsync("hello"))
        assertEquals(LocalStorageResult.Success("hello"), repository.get())

        val files = (LocalStorageFacade.resolveFolder(PropertyId<FileStorableType>("avatars"), team)
            as LocalStorageResult.Success).value
        // No avatars folder exists in this test, and delete reports UnableToDeleteFile.
        assertTrue(files.delete(null).getError() is LocalStorageError.UnableToDeleteFile)
    }

    @Test
    fun aFileTransactionDeletesTheFolderOfItsDefinition() {
        // wallet/avatars under filesDir is the folder the avatars definition of team wallet owns,
        // as its deletion below shows.
        val folder = File(context.filesDir, "wallet/avatars").apply { mkdirs() }
        File(folder, "a.png").writeText("x")
        val definition = createStorage(PropertyId<FileStorableType>("avatars"), team)
        val files = DefaultFileTransactionFactory(context).adapt(definition)
        // Deletion succeeds with the FileStorableType instance and removes the folder together
        // with the file in it.
        assertEquals(LocalStorageResult.Success(FileStorableType.INSTANCE), files.delete(null))
        assertFalse(folder.exists())
    }

    @Test
    fun aStrongDefinitionIsStoredEncryptedUnderTheKeystoreKey() {
        // A definition built by hand with StrongSecurityType, so the stored form can be inspected.
        val definition = PropertyDefinition(PropertyId<String>("pin"), team, "", StorageType.KVS, 10,
            TtlPolicy(), Scope.APP, SecurityType.StrongSecurityType)
        val repository = DefaultKvsTransactionFactory(context).adapt(definition)
        assertEquals(LocalStorageResult.Success("1234-secret"), repository.storeAsync("1234-secret"))

        // Reads the raw preference kept under the property id; the non-null assertion fails the
        // test if nothing was stored.
        val stored = context.getSharedPreferences("LOCAL_STORAGE_KVS_WALLET", Context.MODE_PRIVATE)
            .getString("pin", null)!!
        // The stored text is Base64; decoded as ISO 8859-1 every byte becomes one char, so a plain
        // copy of the secret would show up as a substring.
        assertFalse(String(Base64.decode(stored, Base64.DEFAULT), Charsets.ISO_8859_1).contains("1234-secret"))
        assertEquals(LocalStorageResult.Success("1234-secret"), repository.get())
    }

    @Test
    fun aTamperedEncryptedValueIsReportedAndClearedUnderANewKey() {
        val definition = PropertyDefinition(PropertyId<String>("token"), team, "", StorageType.KVS, 10,
            TtlPolicy(), Scope.APP, SecurityType.MediumSecurityType)
        val repository = DefaultKvsTransactionFactory(context).adapt(definition)
        repository.storeAsync("abc")
        val preferences = context.getSharedPreferences("LOCAL_STORAGE_KVS_WALLET", Context.MODE_PRIVATE)
        val sealed = Base64.decode(preferences.getString("token", null), Base64.DEFAULT)
        // Adds one to the first stored byte, so the value no longer matches what was sealed.
        sealed[0] = (sealed[0] + 1).toByte()
        preferences.edit().putString("token", Base64.encodeToString(sealed, Base64.DEFAULT)).commit()

        // The first read reports InternalError and the second gives a null success, so the failing
        // read clears the value.
        assertTrue(repository.get().getError() is LocalStorageError.InternalError)
        assertNull((repository.get() as LocalStorageResult.Success).value)
        // Storing and reading still round-trip after the damage.
        assertEquals(LocalStorageResult.Success("def"), repository.storeAsync("def"))
        assertEquals(LocalStorageResult.Success("def"), repository.get())
    }

    @Test
    fun aCorruptedValueIsReportedAndCleared() {
        val id = PropertyId<String>("broken")
        // A Base64 value the repository cannot read back is put straight into the preferences
        // under the property id.
        context.getSharedPreferences("LOCAL_STORAGE_KVS_WALLET", Context.MODE_PRIVATE)
            .edit().putString("broken", "bm90IGEgc2VyaWFsaXplZCBvYmplY3Q=").commit()
        val repository = DefaultKvsTransactionFactory(context).adapt(createCatalogStorage(id, team))

        val read = repository.get()
        assertTrue(read.getError() is LocalStorageError.InternalError)
        // As with the tampered value, the failing read clears it, so the next read is a null
        // success.
        assertNull((repository.get() as LocalStorageResult.Success).value)
    }
}
