package com.quanerex.android.authentication

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

/**
 * Use this class to select the two access tokens required for enrollment from a list of [AccessTokenEnvelope].
 */
public class AccessTokenSelector {

    /**
     * Selects the two access tokens required for enrollment from a list of [AccessTokenEnvelope].
     *
     * @param envelopes The list of [AccessTokenEnvelope].
     * @return the access tokens to perform the enrollment.
     */
    public fun selectEnrollmentTokens(envelopes: List<AccessTokenEnvelope>?): List<String> {
        // A null list returns an empty list without logging.
        if (envelopes != null) {
            try {
                // first throws NoSuchElementException when either package is absent. The token
                // order is always the first app, then the wallet.
                val ml = envelopes.first { it.applicationPackage == "com.quanerex" }
                val mp = envelopes.first { it.applicationPackage == "com.mercadopago.wallet" }
                return listOf(ml.accessToken, mp.accessToken)
            } catch (e: NoSuchElementException) {
                // Only a completely empty list is logged. A list missing just one package returns
                // empty silently.
                if (envelopes.isEmpty()) {
                    CrashTracker.logException(TrackableException(INFO_MISSING_TOKEN))
                }
            }
        }

        return emptyList()
    }

    /**
     * Constants for Access Tokens selector.
     */
    private companion object {
        private const val INFO_MISSING_TOKEN =
            "Auth: ExampleMarket and ExamplePay access tokens are required to perform enrollment."
    }
}
