/*
 * Assembles a module context for one class loader. Two class finders are built, one for the given
 * loader and one for the loader of the standard library's Unit class, and both are passed with a
 * path finder to a factory call. The context keeps one component object from the result, plus an
 * adapter that pairs another part of the result with the primary finder. Instances come only from
 * create, since the constructor is private.
 */
package runtime.loader

import kotlin.reflect.jvm.internal.impl.load.kotlin.d_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2

class ModuleContext private constructor(
    val components: h_2,
    val adapter: ClassFinderAdapter
) {
    companion object {
        fun create(classLoader: ClassLoader): ModuleContext {
            val classFinder = ClassLoaderClassFinder(classLoader)
            // Unit's class loader is the one that loaded the Kotlin standard library, which can
            // differ from the given loader.
            val systemClassFinder = ClassLoaderClassFinder(Unit::class.java.classLoader)
            // Builds the deserialization components and descriptor resolver for the module
            val components = d_2.b.a(
                classFinder,
                systemClassFinder,
                ClassLoaderPathFinder(classLoader),
                "runtime module for $classLoader",
                ClassType,
                SourceElementFactory
            )
            // The adapter receives the primary finder, not the system finder.
            return ModuleContext(components.a().a(), ClassFinderAdapter(
                components.b(),
                classFinder
            ))
        }
    }

    /**
     * The module is read from the components on each access, not stored.
     */
    val module get() = components.p()
}
