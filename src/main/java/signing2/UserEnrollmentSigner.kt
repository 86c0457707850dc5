/*
 * Signs a user id with "user-id: " put in front and wraps the signature in a header-style string.
 * With no value, it throws the result's error, or a tracked exception when the error is null too.
 */
package signing2

import crypto.keys.SignableData
import crypto2.CryptoProvider
import drarolio.toTrackableException

internal class UserEnrollmentSigner {

    private val signer = CryptoProvider.signUseCase

    fun sign(data: String): String {
        val result = signer.sign(SignableData("user-id: $data"))
        val signature = result.value ?: throw result.error
            ?: toTrackableException("Unable to sign data for UserEnrollmentUseCase")
        return "headers=user-id, include_body=false, signature=$signature"
    }
}
