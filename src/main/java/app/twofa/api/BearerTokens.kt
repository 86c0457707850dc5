/*
 * Builds the Authorization value "Bearer <token>" and throws if the access token is null.
 */
package app.twofa.api

import com.quanerex.android.authentication.AuthenticationFacade

fun bearerToken(): String = "Bearer ${AuthenticationFacade.getAccessToken()!!}"
