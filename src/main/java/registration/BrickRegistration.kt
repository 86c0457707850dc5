package registration

import kotlin.reflect.KClass

/**
 * The brick types a builder draws and the data class of their bricks; FloxRegistrar registers the
 * builder under each key.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BrickRegistration(val keys: Array<String>, val dataType: KClass<*>)
