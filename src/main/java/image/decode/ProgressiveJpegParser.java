package image.decode;

import java.io.IOException;
import java.io.InputStream;

import image.EncodedImage;
import internal.Closeables;
import internal.Preconditions;
import internal.Throwables;
import memory.ByteArrayPool;
import memory.PooledByteArrayBufferedInputStream;
import util.StreamUtil;

/**
 * Scans JPEG markers incrementally to find where each progressive scan ends. State survives across
 * calls, so each call parses only the bytes that arrived since the last one.
 */
public class ProgressiveJpegParser {

    private final ByteArrayPool bufferPool;

    // Parser data
    private int parserState;
    private int lastByte;

    // Input stream data
    private int bytesRead;
    // Progressive parsing data
    private int bestScanNumber;
    /**
     * Offset where the last ended scan stops. bestScanNumber counts the scans ended so far.
     */
    private int bestScanEndOffset;
    private int scanCount;
    /**
     * Set by EOI. Any byte read after it marks the stream as not a JPEG.
     */
    private boolean eoiSeen;

    public ProgressiveJpegParser(ByteArrayPool bufferPool) {
        this.bufferPool = Preconditions.checkNotNull(bufferPool);
        this.bytesRead = 0;
        this.lastByte = 0;

        this.scanCount = 0;
        this.bestScanEndOffset = 0;
        this.bestScanNumber = 0;
        this.parserState = JpegParserState.BEFORE_IMAGE;
    }

    /**
     * Runs the marker state machine over the stream until the stream ends or
     * it turns out not to be a JPEG stream, recording the scans found.
     *
     * @param inputStream the source of encoded data
     * @return whether a new scan has been found
     */
    private boolean parseMarkers(final InputStream inputStream) {
        // Remembered so the return value reports only scans found during this call.
        final int oldBestScanNumber = bestScanNumber;
        try {
            while (this.parserState != JpegParserState.NOT_A_JPEG) {

                /**
                 * Read next byte from buffer
                 */
                final int value = inputStream.read();
                if (value == -1) {
                    // Running out of data is not an error; the next call resumes from bytesRead.
                    return this.parserState != JpegParserState.NOT_A_JPEG
                           && this.bestScanNumber != oldBestScanNumber;
                }

                this.bytesRead++;

                if (this.eoiSeen) {
                    // JPEG images should not contain any byte after the EOI marker.
                    this.parserState = JpegParserState.NOT_A_JPEG;
                    this.eoiSeen = false;
                    return false;
                }

                switch (this.parserState) {
                    case JpegParserState.BEFORE_IMAGE:
                        if (value == JpegMarkers.FF) {
                            // set the parser FSM to the image marker search state
                            this.parserState = JpegParserState.JPEG_IMAGE_MARKER;
                        } else {
                            // The stream doesn't start with a JPEG Start_of_Image marker (0xFFD8).
                            this.parserState = JpegParserState.NOT_A_JPEG;
                        }
                        break;

                    case JpegParserState.JPEG_IMAGE_MARKER:
                        if (value == JpegMarkers.SOI) {
                            // this is a SOI marker
                            this.parserState = JpegParserState.BEFORE_ENTROPY_CODED_DATA;
                        } else {
                            // Current value is not Start_of_Image (0xD8) to ensure it is a JPEG
                            this.parserState = JpegParserState.NOT_A_JPEG;
                        }
                        break;

                    case JpegParserState.BEFORE_ENTROPY_CODED_DATA:
                        if (value == JpegMarkers.FF) {
                            // set the parser FSM to the find marker search state
                            this.parserState = JpegParserState.FIND_MARKER;
                        }
                        break;

                    case JpegParserState.FIND_MARKER:
                        if (value == JpegMarkers.FF) {
                            // we have two consecutive FF bytes,
                            // so we need to keep reading bytes
                            this.parserState = JpegParserState.FIND_MARKER;
                        } else if (value == JpegMarkers.ZERO) {
                            // FF00 is an escaped byte inside entropy coded data
                            this.parserState = JpegParserState.BEFORE_ENTROPY_CODED_DATA;
                        } else if (value == JpegMarkers.EOI) {
                            // this indicates the End Of Image was detected
                            this.eoiSeen = true;
                            // bytesRead - 2 is the offset of the FF byte that starts the marker.
                            // With FF at offset 100, reading FF and D9 brings bytesRead to 102, so
                            // the scan ends at 100.
                            recordScan(this.bytesRead - 2);
                            this.parserState = JpegParserState.BEFORE_ENTROPY_CODED_DATA;
                        } else {
                            if (value == JpegMarkers.SOS) {
                                // Each SOS starts a new scan and so ends the previous one at this
                                // marker.
                                recordScan(this.bytesRead - 2);
                            }

                            if (markerHasLength(value)) {
                                // The current marker has a length, so read it
                                // and skip the whole segment at once
                                this.parserState = JpegParserState.MARKER_LENGTH_MSB;
                            } else {
                                // The current marker doesn't specify a length
                                // so lets start looking for the next marker right away
                                this.parserState = JpegParserState.BEFORE_ENTROPY_CODED_DATA;
                            }
                        }
                        break;

                    case JpegParserState.MARKER_LENGTH_MSB:
                        this.parserState = JpegParserState.MARKER_LENGTH_LSB;
                        break;

                    case JpegParserState.MARKER_LENGTH_LSB:
                        // lastByte still holds the length MSB from the previous iteration; bytes
                        // 0x01 0x10 give 272.
                        final int markerLength = (this.lastByte << 8) + value;
                        // the two bytes defining the marker length are
                        // included in the size to skip
                        final int markerLengthToSkip = markerLength - 2;
                        StreamUtil.skip(inputStream, markerLengthToSkip);
                        // Counted as read even though the bytes were skipped, so later offsets
                        // stay aligned with the stream.
                        this.bytesRead += markerLengthToSkip;
                        this.parserState = JpegParserState.BEFORE_ENTROPY_CODED_DATA;
                        break;

                    default:
                        Preconditions.checkState(false);
                }

                // Must run after the switch so MARKER_LENGTH_LSB sees the byte before the current
                // one.
                this.lastByte = value;
            }
        } catch (IOException e) {
            // rethrown as an unchecked exception
            Throwables.propagate(e);
        }
        return this.parserState != JpegParserState.NOT_A_JPEG
               && this.bestScanNumber != oldBestScanNumber;
    }

    /**
     * Called at each SOS and at EOI. The first SOS leaves bestScanNumber at 0 because no scan has
     * ended yet. The second sets it to 1, with the end offset of scan one.
     */
    private void recordScan(final int offset) {
        // The first time we only count the scan; its end offset is
        // recorded from the next scan on
        if (this.scanCount > 0) {
            this.bestScanEndOffset = offset;
        }
        this.bestScanNumber = this.scanCount;
        this.scanCount++;
    }

    /**
     * Parses the given data for any new scans.
     *
     * @param encodedImage the encoded image to parse
     * @return true if any new scans were found, false if not
     */
    public boolean parseNextScan(final EncodedImage encodedImage) {
        // If we found out that this is not a JPEG stream
        // or there is no new data, we will stop trying
        if (this.parserState == JpegParserState.NOT_A_JPEG ||
            encodedImage.getSize() <= this.bytesRead) {
            return false;
        }

        // reads through a 16 KB buffer taken from the pool
        final PooledByteArrayBufferedInputStream pooledInputStream =
                new PooledByteArrayBufferedInputStream(
                        encodedImage.getInputStream(),
                        this.bufferPool.get(16384),
                        this.bufferPool);
        try {
            // skip the bytes we have already
            StreamUtil.skip(pooledInputStream, this.bytesRead);
            // parsing starts from here
            return parseMarkers(pooledInputStream);
        } catch (IOException ioe) {
            // includes EOFException
            Throwables.propagate(ioe);
        } finally {
            // Closed on every path, including when parsing throws.
            Closeables.closeQuietly(pooledInputStream);
        }
        return false;
    }

    /** TEM, RST0-RST7, SOI and EOI are markers without a length field. */
    private static boolean markerHasLength(final int marker) {
        // In the JPEG standard these markers stand alone; every other marker is followed by a
        // two-byte length.
        if (marker == JpegMarkers.TEM) {
            return false;
        }
        return (!(marker >= JpegMarkers.RST0 && marker <= JpegMarkers.RST7))
                && (marker != JpegMarkers.EOI) && (marker != JpegMarkers.SOI);
    }

    public int getBestScanEndOffset() {
        return this.bestScanEndOffset;
    }

    public int getBestScanNumber() {
        return this.bestScanNumber;
    }

    public boolean isEoiSeen() {
        return this.eoiSeen;
    }

    /** States of the marker parser. */
    private static final class JpegParserState {
        static final int BEFORE_IMAGE = 0;
        static final int JPEG_IMAGE_MARKER = 1;
        static final int BEFORE_ENTROPY_CODED_DATA = 2;
        static final int FIND_MARKER = 3;
        static final int MARKER_LENGTH_MSB = 4;
        static final int MARKER_LENGTH_LSB = 5;
        static final int NOT_A_JPEG = 6;
    }

    /** JPEG marker byte values. */
    private static final class JpegMarkers {
        static final int ZERO = 0x00;
        static final int TEM = 0x01;
        static final int RST0 = 0xD0;
        static final int RST7 = 0xD7;
        static final int SOI = 0xD8;
        static final int EOI = 0xD9;
        static final int SOS = 0xDA;
        static final int FF = 0xFF;
    }
}
