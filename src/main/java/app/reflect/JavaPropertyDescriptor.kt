/*
 * Declares a property descriptor built from a getter, an optional setter and an overridden
 * property, and passes them to PropertyDescriptorBase.
 */
package app.reflect

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.n0_2
import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.e_2

/**
 * The property is mutable exactly when a setter is given, takes its name from overriddenProperty
 * and always has the kind DECLARATION.
 */
class JavaPropertyDescriptor(
        ownerDescriptor: d_2,
        private val getterMethod: r0_2,
        private val setter: r0_2?,
        private val overriddenProperty: n0_2
) : PropertyDescriptorBase(
        ownerDescriptor,
        e_2.l.b(),
        getterMethod.n(),
        getterMethod.visibility,
        setter != null,
        overriddenProperty.name,
        getterMethod.l(),
        null,
        CallableMemberDescriptor.Kind.DECLARATION,
        false, null
)
