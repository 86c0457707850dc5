package app.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.types.d0_2
import names.Name

/**
 * Contributes additional members to a class.
 */
interface ScopeContributor {

    /**
     * Provides the ability to add supertypes to a class.
     *
     * @param classDescriptor - the descriptor of the class that might be contributed to
     * @return The collection of super types.
     */
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<d0_2>

    /**
     * Provides the ability to add constructors to a class.
     *
     * @param classDescriptor - the descriptor of the class that might be contributed to
     * @return The collection of constructors.
     */
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2>

    /**
     * Provides the ability to add functions to a class.
     *
     * @param name the name of the functions that might exist
     * @param classDescriptor the descriptor of the class that might be contributed to
     * @return The collection of functions.
     */
    fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<r0_2>

    /**
     * Provides the ability to add nested symbols to a class.
     *
     * @param classDescriptor the descriptor of the class that might be contributed to
     * @return The collection of nested symbol names.
     */
    fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /** Contributor that adds nothing. */
    object EmptyScopeContributor : ScopeContributor {
        // Empty list rather than null, so callers can iterate without a null check.
        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<d0_2> {
            return emptyList()
        }

        // No constructors are contributed for any class descriptor.
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<c_2> {
            return emptyList()
        }

        // Ignores name; no function is contributed for any name or class.
        override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<r0_2> {
            return emptyList()
        }

        // No nested names, so no nested classes are contributed.
        override fun getNestedClassNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }
    }
}
