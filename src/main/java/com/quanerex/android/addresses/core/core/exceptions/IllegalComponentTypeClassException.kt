/*
 * Error whose message reports the given class's simple name as lacking a ComponentTypes
 * annotation.
 */
package com.quanerex.android.addresses.core.core.exceptions

class IllegalComponentTypeClassException(
    clazz: Class<*>,
): AddressesCoreException("The class ${clazz.simpleName} doesn't have an ui type associated. Use the ComponentTypes annotation.")
