package com.quanerex.android.in_app_report.core.domain.entities

/**
 * Subtypes can be caught as plain IllegalArgumentException by generic argument checks.
 */
sealed class ValidationError(message: String): IllegalArgumentException(message)
