/*
 * Pairs a factory lambda with a flag that tells the container whether to keep its result.
 */
package app.common.di

data class DependencyProvider<T>(
    val factoryFunction: ServiceLocator.() -> T,
    val isSingle: Boolean
) {
    override fun toString(): String = "DependencyProvider(factoryFunction=$factoryFunction, isSingle=$isSingle)"
}
