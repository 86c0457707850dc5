/*
 * Opens a classpath resource as a stream, reading it through a non-caching URL connection when a
 * class loader is available.
 */
package app.resources7

import java.io.InputStream
import java.net.URLConnection

class ResourceLoader {

    fun openResourceStream(path: String): InputStream? {
        val classLoader: ClassLoader? = ResourceLoader::class.java.getClassLoader()
        if (classLoader == null) {
            // A null class loader means this class came from the bootstrap loader, so the system
            // class loader is used instead.
            return ClassLoader.getSystemResourceAsStream(path)
        }
        val resource = classLoader.getResource(path) ?: return null
        // Disable caching so the resource is always read fresh
        val connection: URLConnection = resource.openConnection()
        connection.setUseCaches(false)
        // The caller owns the returned stream and must close it.
        return connection.getInputStream()
    }
}
