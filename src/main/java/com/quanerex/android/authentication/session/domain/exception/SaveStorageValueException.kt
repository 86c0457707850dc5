/*
 * Wraps a failure to save a stored value into a trackable exception naming the property.
 */
package com.quanerex.android.authentication.session.domain.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class SaveStorageValueException(private val propertyIdName: String, private val exception: Throwable) :
    TrackableException("Auth: Error saving value $propertyIdName", exception)
