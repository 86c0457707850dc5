/*
 * Base for input validation failures, thrown as an IllegalArgumentException carrying a message and
 * a cause.
 */
package com.quanerex.android.in_app_report.core.domain.entities

abstract class ValidationError(message: String, cause: Throwable?): IllegalArgumentException(message, cause)
