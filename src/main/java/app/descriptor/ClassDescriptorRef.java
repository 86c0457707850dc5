/*
 * Descriptor reference, built on s0_2, that exposes the ClassId it describes.
 */
package app.descriptor;

import app.reflection.ClassId;

import kotlin.reflect.jvm.internal.impl.descriptors.s0_2;

public interface ClassDescriptorRef extends s0_2 {
    ClassId getDescriptor();
}
