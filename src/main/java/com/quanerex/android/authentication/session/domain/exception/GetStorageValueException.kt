/*
 * Wraps a failure to read a stored value into a trackable exception whose message names the
 * property.
 */
package com.quanerex.android.authentication.session.domain.exception

import com.quanerex.android.commons.crashtracking.TrackableException

class GetStorageValueException(private val propertyIdName: String, private val exception: Throwable) :
    TrackableException("Auth: Error getting value $propertyIdName", exception)
