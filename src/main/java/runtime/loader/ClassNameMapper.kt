/*
 * Builds the JVM binary name that a class loader expects from a ClassId.
 */
package runtime.loader

import app.names.ClassId

object ClassNameMapper {
    private fun toBinaryName(classId: ClassId): String {
        // Nested classes are separated by '$' in JVM binary names
        val classNamePart = classId.relativeClassName().asString().replace('.', '$')

        // For example, package a.b with relative name Outer.Inner gives "a.b.Outer$Inner"; in the
        // root package the result is just "Outer$Inner", with no leading dot.
        return if (!classId.packageFqName().isRoot()) {
            "${classId.packageFqName()}.$classNamePart"
        } else {
            classNamePart
        }
    }

    fun toJvmName(classId: ClassId): String = toBinaryName(classId)
}
