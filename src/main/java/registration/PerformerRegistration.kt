package registration

import kotlin.reflect.KClass

/** The event type a performer runs and the data class of its events. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PerformerRegistration(val key: String, val dataType: KClass<*>)

/** The registration a performer class declares. */
val KClass<*>.performerType: PerformerRegistration
    get() = requireNotNull(java.getAnnotation(PerformerRegistration::class.java)) { "$this has no @PerformerRegistration" }
