package crypto.keys

/**
 * Text to be signed or decrypted with one of the app's keys.
 */
data class SignableData(val content: String)
