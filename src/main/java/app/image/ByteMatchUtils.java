package app.image;

import java.io.UnsupportedEncodingException;

import checks.StringChecks;

/**
 * A set of utility methods for comparing the sequence of bytes
 * with the expected byte array.
 */
public class ByteMatchUtils {

    /**
     * Method for converting to an asciiBytes of {@link String}.
     *
     * @param str The String to be converted to basicBytes.
     * @return Returns a byte array obtained from a string using the ASCII encoding scheme
     */
    public static byte[] toAsciiBytes(String str) {
        StringChecks.checkNotNull(str);
        try {
            // Characters outside ASCII are encoded as '?', one byte per character.
            return str.getBytes("ASCII");
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("ASCII not found!", uee);
        }
    }

    /**
     * Method that compares the byte array passed in the parameters with an array of entire bytes
     * starting from a certain offset, that is, the offset.
     *
     * @param str     The List Of Bytes to be matched on an offset to pattern.
     * @param pattern The byte array pattern to match.
     * @param offset  The offset used for matching.
     * @return Returns true if the byte array pattern matched.
     */
    public static boolean matchesAt(byte[] str, byte[] pattern, int offset) {
        StringChecks.checkNotNull(str);
        StringChecks.checkNotNull(pattern);
        // Keeps the loop inside the array. For example, a 4-byte pattern at offset 8 needs a
        // header of at least 12 bytes. An empty pattern matches at any offset up to the array's
        // length.
        if (pattern.length + offset > str.length) {
            // Not enough space in the header.
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (str[offset + i] != pattern[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method that compares two byte arrays and returns true if data of the second array matches the
     * first.
     *
     * @param str     The List Of Bytes to be matched on an offset to pattern.
     * @param pattern The byte array pattern to match.
     * @return Returns true if Beginning of a String match a pattern.
     */
    public static boolean startsWith(byte[] str, byte[] pattern) {
        // Same as matchesAt with offset 0.
        return matchesAt(str, pattern, 0);
    }

}
