package image.decode;

import common.ImageDecodeOptions;
import image.CloseableImage;
import image.EncodedImage;
import image.QualityInfo;

/** Decodes images. */
public interface ImageDecoder {
    /**
     * Decodes an image.
     *
     * @param encodedImage the encoded image with input stream
     * @param length the number of bytes to decode
     * @param qualityInfo quality info for the image
     * @param options options for the decode
     * @return the decoded image
     */
    CloseableImage decode(
            EncodedImage encodedImage,
            int length,
            QualityInfo qualityInfo,
            ImageDecodeOptions options);
}
