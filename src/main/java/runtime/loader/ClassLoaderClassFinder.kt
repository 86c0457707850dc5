/*
 * Finds Kotlin classes and built-in metadata for reflection by looking them up through one class
 * loader. A lookup by ClassId or by Java class reduces to a class name string, loads the class
 * through ClassLoaderLookup and wraps it in a KotlinClass result. A class that cannot be loaded
 * gives null, and built-ins metadata is read from bundled resources.
 */
package runtime.loader

import app.names.ClassId
import app.names.FqName
import app.reflection.JavaClass
import app.resources7.BuiltInsPaths
import app.resources7.ResourceLoader
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.builtins.h_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder

class ClassLoaderClassFinder(private val classLoader: ClassLoader) : KotlinClassFinder {

    private val builtinsStreams = ResourceLoader()

    override fun findBuiltInsData(packageFqName: FqName): InputStream? {
        // Only packages under the built-ins package have bundled metadata
        if (!packageFqName.startsWith(h_2.t)) return null
        // The resource path is derived from the package name, so each built-ins package maps to
        // its own file.
        return builtinsStreams.openResourceStream(BuiltInsPaths.getBuiltInsFilePath(packageFqName))
    }

    /**
     * Returns null when the class cannot be loaded or RuntimeClassFinder.create yields null.
     */
    private fun findClassByName(name: String): KotlinClassFinder.Result? {
        return ClassLoaderLookup.tryLoadClass(classLoader, name)?.let {
            RuntimeClassFinder.create(it)
        }?.let { KotlinClassFinder.Result.KotlinClass(it) }
    }

    /**
     * The ClassId is first turned into a JVM binary name, so nested classes load under their
     * '$'-joined names.
     */
    override fun findKotlinClassOrContent(classId: ClassId): KotlinClassFinder.Result? = findClassByName(ClassNameMapper.toJvmName(classId))

    /**
     * A Java class without a fully qualified name gives null without trying the loader.
     */
    override fun findKotlinClassOrContent(javaClass: JavaClass): KotlinClassFinder.Result? =
        javaClass.fqName?.asString()?.let { findClassByName(it) }
}
