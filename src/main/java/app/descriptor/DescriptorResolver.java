/*
 * Looks up the ClassDescriptorRef for a given ClassId.
 */
package app.descriptor;

import app.reflection.ClassId;

public interface DescriptorResolver {
    ClassDescriptorRef resolve(ClassId name);
}
