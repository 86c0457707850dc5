/*
 * Exception whose message names a class that has no registration.
 */
package com.quanerex.android.mivitra.utils.di

internal class DependencyException internal constructor(clazz: Class<*>) : Exception("Class ${clazz.name}, no registered in the Injector")
