/*
 * Checks that DefaultStore reads through its static backend, and that a key for which contains is
 * false gives the default.
 */
package store

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class KeyValueStoreTest {

    @After
    fun detach() {
        // The backend is static, so it is cleared after each test.
        DefaultStore.backend = null
    }

    @Test
    fun readsComeFromItsBackendAndAKeyItLacksGivesTheDefault() {
        DefaultStore.backend = object : StoreBackend {
            override fun getValue(key: String) = "drawer-1"

            override fun contains(key: String) = key == "DRAWER_INSTANCE"
        }

        assertEquals("drawer-1", DefaultStore.getString("DRAWER_INSTANCE"))
        assertEquals("none", DefaultStore.getStringOrDefault("other", "none"))
    }
}
