/*
 * Error whose message reports the given class's simple name as lacking a PerformerType annotation.
 */
package com.quanerex.android.addresses.core.core.exceptions

class IllegalPerformerTypeClassException(
    clazz: Class<*>,
): AddressesCoreException("The class ${clazz.simpleName} doesn't have a performer type associated. Use the PerformerType annotation.")
