/*
 * Merges every module's provider list into one map keyed by class; for a duplicate class the later
 * entry wins.
 */
package app.common.di

import com.quanerex.android.mivitra.utils.di.DependencyException

class ProviderRegistry(modules: List<DependencyModule>) {

    private val providers: Map<Class<*>, DependencyProvider<*>> =
        modules.flatMap { it.providers }.toMap()

    fun <T : Any> getProvider(clazz: Class<T>): DependencyProvider<T> =
        (providers[clazz] ?: throw DependencyException(clazz)) as DependencyProvider<T>
}
