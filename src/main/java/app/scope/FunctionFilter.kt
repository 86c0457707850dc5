/*
 * A predicate that decides, for each class and function, whether the function is included;
 * AllowAllFilter always says yes.
 */
package app.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2

interface FunctionFilter {
	fun includeFunction(classDescriptor: ClassDescriptor, functionDescriptor: r0_2): Boolean

	object AllowAllFilter : FunctionFilter {
		override fun includeFunction(classDescriptor: ClassDescriptor, functionDescriptor: r0_2) = true
	}

	object ExcludeAnnotatedFilter : FunctionFilter {
		/**
		 * The result is the negation of the annotations' x check against the value from
		 * TrackFilter.excludedAnnotation().
		 */
		override fun includeFunction(classDescriptor: ClassDescriptor, functionDescriptor: r0_2) =
			!functionDescriptor.annotations.x(TrackFilter.excludedAnnotation())
	}
}
