package com.quanerex.android.mivitra.page.error

/**
 * Represents information about an error associated with a query parameter.
 *
 * This data class encapsulates an error message and the name of the query parameter to which the error is associated.
 *
 * @property errorMessage The error message describing the error for the query parameter.
 * @property queryParamName The name of the query parameter to which the error is associated.
 */
internal data class QueryParamErrorInfo(
    val queryParamName: String,
    val errorMessage: String
)
