/*
 * Checks DependencyContainer: a module registers singleton and factory providers, a container
 * built from it resolves services, and configure registers instances that the providers then read
 * through getService.
 */
package app.common.di

import com.quanerex.android.mivitra.utils.di.DependencyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DependencyContainerTest {

    class Page(val title: String)
    class Header(val page: Page)

    /**
     * Page needs a String the module never provides, so a Header can be built only after a String
     * or a Page has been registered on the container.
     */
    private val module = DependencyContainer.create {
        addSingleton(Page::class.java) { Page(getService(String::class.java)) }
        addFactory(Header::class.java) { Header(getService(Page::class.java)) }
    }

    @Test
    fun singletonsAreBuiltOnceAndFactoriesEachTimeFromRegisteredInstances() {
        val container = DependencyContainer(module)
        container.configure { registerService(String::class.java, "Home") }

        val header = container.getService(Header::class.java)
        assertEquals("Home", header.page.title)
        // The Page inside the Header is the very object the container returns later, since Page is
        // a singleton.
        assertSame(header.page, container.getService(Page::class.java))
        // Header is a factory, so a second request builds a new object.
        assertNotSame(header, container.getService(Header::class.java))
    }

    @Test
    fun aRegisteredInstanceWinsOverTheProviderAndNullRegistersNothing() {
        val container = DependencyContainer(module)
        val page = Page("Given")
        container.configure {
            registerService(Page::class.java, page)
            // Registering null as a factory adds nothing, so resolve returns null for String
            // rather than failing.
            registerFactory(String::class.java, null)
        }
        assertSame(page, container.getService(Header::class.java).page)
        assertNull(container.resolve(String::class.java))
    }

    @Test(expected = DependencyException::class)
    fun aServiceWithoutProviderOrInstanceFails() {
        // No String or Page was registered, so building the Page inside Header fails with
        // DependencyException.
        DependencyContainer(module).getService(Header::class.java)
    }
}
