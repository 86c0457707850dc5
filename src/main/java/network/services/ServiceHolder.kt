/*
 * Gives each service holder one nullable, publicly settable cached instance.
 */
package network.services

abstract class ServiceHolder<T> {
    var value: T? = null

    companion object
}
