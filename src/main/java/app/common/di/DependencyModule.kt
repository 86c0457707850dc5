/*
 * Collects pairs of a class and a provider by running the builder lambda during construction.
 * addFactory marks a provider as not single, while addSingleton and addProvider both mark it
 * single, so the container keeps its first result.
 */
package app.common.di

open class DependencyModule(builder: DependencyModule.() -> Unit) {
    /**
     * Order is kept and duplicates are allowed; when ProviderRegistry turns this list into a map,
     * the last pair for a class wins.
     */
    val providers = mutableListOf<Pair<Class<*>, DependencyProvider<*>>>()

    init {
        builder()
    }

    fun <T : Any> addFactory(clazz: Class<T>, factoryFunction: ServiceLocator.() -> T) {
        providers.add(clazz to DependencyProvider(factoryFunction, false))
    }

    fun <T : Any> addSingleton(clazz: Class<T>, factoryFunction: ServiceLocator.() -> T) {
        providers.add(clazz to DependencyProvider(factoryFunction, true))
    }

    fun <T : Any> addProvider(clazz: Class<T>, factoryFunction: ServiceLocator.() -> T) {
        addSingleton(clazz, factoryFunction)
    }
}
