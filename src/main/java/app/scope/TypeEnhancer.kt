/*
 * Lets a class id adjust a computed type; the identity object returns the computed type unchanged.
 */
package app.scope

import kotlin.reflect.jvm.internal.impl.types.j0_2
import names.ClassId

interface TypeEnhancer {
	fun enhance(classId: ClassId, computedType: j0_2): j0_2

	object IdentityTypeEnhancer : TypeEnhancer {
		override fun enhance(classId: ClassId, computedType: j0_2): j0_2  = computedType
	}
}
