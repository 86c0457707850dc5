/*
 * Builds ApplicationCatalog from small containers of storage definitions. The tests store values
 * through LocalStorageFacade, then check which entries a scope query lists and clears. They also
 * check which combinations of containers the constructor refuses.
 */
package app.storage.catalog

import androidx.test.core.app.ApplicationProvider
import app.localstorage.LocalStorageFacade
import com.quanerex.android.local.storage.catalog.Scope
import com.quanerex.android.local.storage.error.LocalStorageError
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.result.LocalStorageResult

@RunWith(RobolectricTestRunner::class)
class ApplicationCatalogTest {

    /**
     * A container keyed by each definition's property id, with its team returned as the default
     * codec. A definition of another team makes construction throw WrongDataDefinition.
     */
    private class Catalog(
        private val team: TeamId,
        vararg definitions: StorageEntry<*>
    ) : StorageContainer {
        /**
         * associateBy keeps the last definition when two share a key.
         */
        private val entries = definitions.associateBy { it.key as PropertyId<*> }
        override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = entries
        override fun getDefaultCodec() = team
    }

    /**
     * Every definition here is a String property with app scope and no security; only the id, the
     * team and the lifetime policy differ.
     */
    private fun definition(id: PropertyId<String>, team: TeamId, ttl: TtlPolicy) =
        DefaultStorageDefinition(id, team, "", 10, ttl, Scope.APP, SecurityType.NoneSecurityType)

    @Test
    fun aQueryClearsTheValuesWhoseLifetimeItCovers() {
        ApplicationProvider.getApplicationContext<android.content.Context>()
        val team = TeamId("wallet")
        val session = PropertyId<String>("session")
        val kept = PropertyId<String>("kept")
        // session lives for the user session and kept lives for the app session.
        val catalog = ApplicationCatalog(listOf(Catalog(team,
            definition(session, team, TtlPolicy(userSession = true)),
            definition(kept, team, TtlPolicy(appSession = true)))))
        // Expects resolveData to succeed for a registered id; any other result makes the cast
        // throw.
        fun repository(id: PropertyId<String>) =
            (LocalStorageFacade.resolveData(id, team) as LocalStorageResult.Success<*>).value as app.storage.StorableRepository<Serializable>
        repository(session).storeAsync("s")
        repository(kept).storeAsync("k")

        // The query returns the entries whose lifetime DefaultScopeC covers and clears their
        // stored values.
        val cleared = catalog.listEntries(DefaultScopeC.INSTANCE)

        // Only the user-session entry is listed. Its value reads back as null, while kept still
        // holds "k".
        assertEquals(listOf(session), cleared.map { it.key })
        assertNull((repository(session).get() as LocalStorageResult.Success).value)
        assertEquals("k", (repository(kept).get() as LocalStorageResult.Success).value)
    }

    @Test(expected = LocalStorageError.WrongDataDefinition::class)
    fun aCatalogCannotHoldAnotherTeamsDefinition() {
        val team = TeamId("wallet")
        // The container's team is wallet, but the definition's team is other.
        ApplicationCatalog(listOf(Catalog(team, definition(PropertyId("x"), TeamId("other"), TtlPolicy()))))
    }

    @Test(expected = LocalStorageError.InternalError::class)
    fun twoCatalogsCannotShareATeam() {
        val team = TeamId("wallet")
        // Two containers with the same team fail with InternalError, even though both are empty.
        ApplicationCatalog(listOf(Catalog(team), Catalog(team)))
    }
}
