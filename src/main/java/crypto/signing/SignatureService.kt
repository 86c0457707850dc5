package crypto.signing

import crypto.keys.SignableData
import java.security.Key

/**
 * Signs data with a key and returns the signature as text.
 */
interface SignatureService {
    fun sign(data: SignableData, key: Key): String
}
