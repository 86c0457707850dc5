package registration

import kotlin.reflect.KClass

/** Reads the registration that a brick view builder class declares. */
object BrickRegistrations {
    operator fun get(builder: KClass<*>): BrickRegistration =
        requireNotNull(builder.java.getAnnotation(BrickRegistration::class.java)) { "$builder has no @BrickRegistration" }
}
