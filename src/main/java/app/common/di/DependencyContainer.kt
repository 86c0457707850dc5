/*
 * Resolves services in two steps. getService first looks in the InstanceRegistry, and only on a
 * miss asks the ProviderRegistry, built from the modules, for a provider. It runs that provider
 * with this container as its ServiceLocator and stores the result when the provider is single.
 * configure runs a block against the same registry, so instances put there directly are found
 * before any provider runs.
 */
package app.common.di

class DependencyContainer(vararg modules: DependencyModule) : ServiceLocator {

    private val registry = InstanceRegistry()
    private val providers = ProviderRegistry(modules.toList())

    fun configure(build: ServiceRegistry.() -> Unit) {
        registry.apply(build)
    }

    private fun <T : Any> resolveInstance(clazz: Class<T>): T {
        // Throws DependencyException when no module registered clazz.
        val provider = providers.getProvider(clazz)
        // The factory receives this container, so it can call getService for its own dependencies.
        val resolvedInstance = provider.factoryFunction.invoke(this)
        if (provider.isSingle) {
            // An instance registered in the meantime takes precedence over the new one
            val inst = registry.getInstance(clazz)
            if (inst != null) return inst
            // Stored as a strong reference, so a single instance stays alive as long as the
            // registry.
            registry.registerService(clazz, resolvedInstance)
        }
        return resolvedInstance
    }

    override fun <T : Any> getService(clazz: Class<T>): T =
        registry.getInstance(clazz) ?: resolveInstance(clazz)

    /**
     * Only reads the registry and never runs a provider, so it returns null for anything not yet
     * created or registered.
     */
    override fun <T : Any> resolve(clazz: Class<T>) = registry.getInstance(clazz)

    companion object {

        fun create(build: DependencyModule.() -> Unit) = DependencyModule(build)
    }
}
