/*
 * Represents a request as loading, failed with an optional cause, or succeeded with typed data.
 */
package com.quanerex.android.addresses.commons.models.network

sealed class DataResponse {
    data class Success<T>(var data: T): DataResponse()
    class Error(var error: Throwable? = null): DataResponse()
    object Loading: DataResponse()
}
