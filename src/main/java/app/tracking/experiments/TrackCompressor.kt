/*
 * GZIP-compresses byte arrays and turns strings into UTF-8 bytes ready for compression. compress
 * returns null for null input. It also returns null, after logging, when gzip throws IOException.
 * gzip is open, so subclasses can replace the compression step.
 */
package app.tracking.experiments

import com.quanerex.android.drasavel.utils.TrackingLogger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream

open class TrackCompressor {

    fun compress(uncompressed: ByteArray?): ByteArray? {
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        // This guard matters because gzip would fail on a null array when writing it.
        if (uncompressed == null) return null
        try {
            byteArrayOutputStream = gzip(uncompressed)
        } catch (ioex: IOException) {
            TrackingLogger.logException("Drasavel track compression failure, data was lost", ioex)
        }
        return byteArrayOutputStream?.toByteArray()
    }

    /**
     * @param plain to compress
     * @return ByteArrayOutputStream compressed.
     * @throws IOException in case of problem on compression
     */
    @Throws(IOException::class)
    open fun gzip(plain: ByteArray?): ByteArrayOutputStream {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val gzipArrayOutputStream = GZIPOutputStream(byteArrayOutputStream)
        try {
            gzipArrayOutputStream.write(plain)
        } finally {
            // Closing finishes the deflater and writes the GZIP trailer. Without it, the returned
            // bytes would be truncated, and the finally block runs it even when write fails.
            gzipArrayOutputStream.close()
        }
        return byteArrayOutputStream
    }

    fun toUtf8Bytes(data: String?): ByteArray? {
        return data?.toByteArray(
            charset("UTF-8"),
        )
    }
}
