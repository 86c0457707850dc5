/*
 * Reports a named constraint's expected type against the raw string value received. The type is
 * printed through Class.toString, for example "class java.lang.Integer".
 */
package com.quanerex.android.addresses.core.core.exceptions

class InvalidConstraintValueException(
    constraintName: String,
    expectedType: Class<*>,
    actualValue: String,
): AddressesCoreException("The constraint \"$constraintName\" expected a value of type $expectedType but get $actualValue")
