/*
 * Decides whether a callable declared in an interface has an Object method signature. That means
 * toString or hashCode with no parameters, or equals whose first parameter's type is a class type
 * named java.lang.Object.
 */
package app.reflection

private fun FunctionDescriptor.hasObjectParameter(): Boolean =
    valueParameters.firstOrNull()?.type?.let { it is ClassType && (it.classifier as? JavaClass)?.fqName?.asString() == "java.lang.Object" }
        ?: false

private fun FunctionDescriptor.isObjectMethodSignature(): Boolean =
    when (name.asString()) {
        "toString", "hashCode" -> valueParameters.isEmpty()
        "equals" -> hasObjectParameter()
        else -> false
    }

fun CallableDescriptor.isOverridingObjectMethod(): Boolean =
    (containingDeclaration.isInterface /*defined for interfaces*/
            && (this as? FunctionDescriptor)?.isObjectMethodSignature() == true)
