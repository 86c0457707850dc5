/*
 * Carries the authorization code and optional authorization details returned when login finishes.
 */
package com.quanerex.android.login

class AuthorizationResult(
    val code: String,
    val authorizationInformation: AuthorizationInformation?
)
