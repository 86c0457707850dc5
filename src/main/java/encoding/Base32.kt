package encoding

/**
 * The bytes of Base32 text (RFC 4648): case, padding and whitespace are ignored. A character outside
 * the alphabet throws IllegalArgumentException.
 */
fun String.safeDecodeBase32(): ByteArray {
    val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
    val out = java.io.ByteArrayOutputStream()
    var buffer = 0
    var bits = 0
    for (char in uppercase().filterNot { it == '=' || it.isWhitespace() }) {
        val value = alphabet.indexOf(char)
        require(value >= 0) { "not Base32: $char" }
        buffer = (buffer shl 5) or value
        bits += 5
        if (bits >= 8) {
            bits -= 8
            out.write(buffer shr bits and 0xff)
        }
    }
    return out.toByteArray()
}
