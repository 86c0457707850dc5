/*
 * Resolves Java elements to source references that point at no source file and expose the element
 * itself as their descriptor.
 */
package runtime.loader

import app.descriptor.DescriptorResolver
import app.descriptor.ClassDescriptorRef
import app.reflection.JavaElement
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.n_2
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

object SourceElementFactory : DescriptorResolver {
    class JavaSourceElement(private val javaElement: n_2) : ClassDescriptorRef {
        /**
         * Always NO_SOURCE_FILE, whatever the wrapped element is.
         */
        override val sourceFile: SourceFile get() = SourceFile.NO_SOURCE_FILE

        override val descriptor get() = javaElement

        /**
         * Prints the wrapper's class name followed by the wrapped element.
         */
        override fun toString() = "${JavaSourceElement::class.java.name}: $descriptor"
    }

    /**
     * The element must be an n_2; any other JavaElement makes the cast throw ClassCastException.
     */
    override fun resolve(javaElement: JavaElement): ClassDescriptorRef = JavaSourceElement(javaElement as n_2)
}
