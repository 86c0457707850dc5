package serialization

import kotlin.reflect.KClass

/**
 * The serializer class that writes and reads the annotated type.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializedWith(val value: KClass<*>)
