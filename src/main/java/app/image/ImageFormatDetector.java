package app.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import checks.ByteStreams;
import checks.StringChecks;
import checks.Throwables;

/**
 * Detects the image format of an input stream, first with the default format checker
 * and then with the custom ones, if any.
 */
public class ImageFormatDetector {

    /**
     * The default checker is always tried before any custom one.
     */
    private final ImageFormat.FormatChecker defaultDecoder = new DefaultImageFormatChecker();

    // The list of custom decoders, if available.
    private List<ImageFormat.FormatChecker> customDecoders;

    // The maximum header size requested for all decoders.
    private int maxHeaderLength;

    // This class is a singleton to support lazy loading.
    private static ImageFormatDetector instance;

    /**
     * It's constructor, init decoders.
     */
    private ImageFormatDetector() {
        initialize();
    }

    /**
     * This method lazy loads the {@link ImageFormatDetector} class.
     *
     * @return A valid {@link ImageFormatDetector} instance.
     */
    public static synchronized ImageFormatDetector getInstance() {
        // Synchronized so concurrent first calls create only one instance.
        if (instance == null) {
            instance = new ImageFormatDetector();
        }
        return instance;
    }

    /**
     * Reads from the specified input stream into the array of bytes.  This method
     * is not guaranteed to read the number of bytes requested.
     * It will check if marks are supported, and if so will
     * use them to restore the InputStream to its initial position after reading
     * the bytes.
     *
     * @param headerSize The number Of Bytes that will be read into bytes arrays.
     * @param inputStream The InputStream that will be read.
     * @param bytes The array Of Bytes to save bytes into that obtained from InputStream.
     * @return Returns the number of bytes read into the array
     */
    private static int readHeader(final int headerSize,
                                  final InputStream inputStream,
                                  final byte[] bytes) throws IOException {
        StringChecks.checkNotNull(inputStream);
        StringChecks.checkNotNull(bytes);
        StringChecks.checkArgument(bytes.length >= headerSize);
        // The stream is marked with the header size as read limit and reset in finally. It is then
        // back at its start even if the read throws, and callers can decode from the same stream.
        // Without mark support the header bytes are consumed.
        if (inputStream.markSupported()) {
            try {
                // Mark the stream so it can be rewound after reading the header.
                inputStream.mark(headerSize);
                // May read fewer bytes than requested. The returned count tells the checkers how
                // much of the array is valid.
                return ByteStreams.read(inputStream, bytes, 0, headerSize);
            } finally {
                inputStream.reset();
            }
        }
        return ByteStreams.read(inputStream, bytes, 0, headerSize);
    }

    /**
     * Get initialize method of ImageFormatDetector, inits default decoder and getting the max header
     * size.
     */
    private void initialize() {
        // The header buffer must fit the largest header any checker needs, so one read serves all
        // of them. With no custom checkers this is the default checker's size.
        maxHeaderLength = defaultDecoder.getHeaderSize();
        if (customDecoders != null) {
            for (ImageFormat.FormatChecker decoder : customDecoders) {
                maxHeaderLength = Math.max(maxHeaderLength, decoder.getHeaderSize());
            }
        }
    }

    /**
     * Converts InputStream into an appropriate format depending on decoders.
     *
     * @param inputStream The InputStream to convert into an appropriate format.
     * @return Returns a valid image {@link ImageFormat} for type InputStream
     * passed and {@link ImageFormat#UNKNOWN} if the image type wasn't found.
     */
    public ImageFormat determineFormat(final InputStream inputStream) throws IOException {
        StringChecks.checkNotNull(inputStream);
        byte[] imageHeaderBytes = new byte[maxHeaderLength];
        // The array length equals the requested size, which meets readHeader's precondition.
        int headerSize = readHeader(maxHeaderLength, inputStream, imageHeaderBytes);

        // First check the default decoder.
        ImageFormat format = defaultDecoder.determineFormat(imageHeaderBytes, headerSize);
        // Both null and UNKNOWN count as no match.
        if (format != null && format != ImageFormat.UNKNOWN) {
            return format;
        }

        // Default had no match, try custom.
        if (customDecoders != null) {
            // Custom checkers are tried in list order, and the first match wins.
            for (ImageFormat.FormatChecker decoder : customDecoders) {
                format = decoder.determineFormat(imageHeaderBytes, headerSize);
                if (format != null && format != ImageFormat.UNKNOWN) {
                    return format;
                }
            }
        }

        // We've exhausted the options.
        return ImageFormat.UNKNOWN;
    }

/**
 * Get the format of the image from the given InputStream.
 *
 * @param inputStream the InputStream to detect the image format of.
 * @return the format of the image.
 */
  public static ImageFormat getFormat(final InputStream inputStream) {
        try {
            return getFormatFromStream(inputStream);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers of getFormat need no throws
            // clause.
            throw Throwables.propagate(e);
        }
  }

/**
 * Get the format of the image from the given InputStream.
 *
 * @param inputStream the InputStream to detect the image format of.
 * @return the format of the image.
 * @throws IOException              if an I/O error occurs.
 */
    public static ImageFormat getFormatFromStream(final InputStream inputStream) throws IOException {
        return getInstance().determineFormat(inputStream);
    }

}
