/*
 * Exposes a string-keyed argument map through Kotlin property delegates, so callers declare typed
 * properties that read from the map. The builder methods only create a delegate. Each time a
 * property is read, the delegate looks up the explicit name or else the property name, then casts
 * the value.
 */
package com.quanerex.android.mivitra.core.action

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class NativeActionArgs(args: Map<String, Any>) : Map<String, Any> by args {

    fun field(defaultValue: Any? = null, name: String? = null): FieldDelegate {
        return FieldDelegate(name, defaultValue)
    }

    fun required(name: String? = null) = field(null, name)

    fun argument(name: String? = null) = nullableField(name)

    fun nullableField(name: String? = null): NullableFieldDelegate {
        return NullableFieldDelegate(name)
    }

    inner class FieldDelegate(private val name: String?, private val defaultValue: Any?) {

        inline operator fun <reified T : Any> getValue(thisRef: Any?, property: KProperty<*>): T =
            getValue(property, T::class)

        @Suppress("UNCHECKED_CAST")
        @JvmName("getValue")
        fun <T : Any> getValue(property: KProperty<*>, clazz: KClass<T>): T {
            val value = this@NativeActionArgs[name ?: property.name]
            return try {
                // The cast uses the boxed Java class, so an Int property matches an Integer value.
                // For example, "count" to 3 yields 3, while a missing key casts to null and falls
                // back to defaultValue.
                clazz.javaObjectType.cast(value) ?: defaultValue as T
            } catch (e: ClassCastException) {
                // A value of another type, such as "3" for an Int property, also yields
                // defaultValue.
                defaultValue as T
            }
        }
    }

    inner class NullableFieldDelegate(private val name: String?) {

        inline operator fun <reified T : Any> getValue(thisRef: Any?, property: KProperty<*>): T? =
            getValueOrNull(property, T::class)

        @JvmName("getValueOrNull")
        fun <T : Any> getValueOrNull(property: KProperty<*>, type: KClass<T>): T? {
            val value = this@NativeActionArgs[name ?: property.name]
            return try {
                type.javaObjectType.cast(value)
            } catch (e: ClassCastException) {
                // A present value of the wrong type reads as null, the same as a missing key.
                null
            }
        }
    }
}
