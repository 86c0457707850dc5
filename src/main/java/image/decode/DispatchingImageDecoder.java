/*
 * Decodes an encoded image by choosing a decoder for its format. decode tries a per-request custom
 * decoder first. If the format is null or unknown, it detects the format from the stream and
 * stores it on the image. It then tries a custom decoder registered for that format, and otherwise
 * passes the image to formatDispatcher for the built-in routing. Static decodes go through the
 * platform decoder, apply the optional bitmap transformation, wrap the bitmap in a
 * CloseableStaticBitmap and close their local reference in a finally block.
 */
package image.decode;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.platform.PlatformDecoder;

import common.ImageDecodeOptions;
import image.CloseableImage;
import image.CloseableStaticBitmap;
import image.EncodedImage;
import image.ImmutableQualityInfo;
import image.QualityInfo;
import imageformat.DefaultImageFormats;
import imageformat.ImageFormat;
import imageformat.ImageFormatChecker;
import references.CloseableReference;
import transformation.BitmapTransformation;

import java.util.Map;

public class DispatchingImageDecoder implements ImageDecoder {

    /**
     * This is the last routing stage, reached only from decode when no custom decoder matched.
     * Formats are compared by identity with the DefaultImageFormats constants.
     */
    private final ImageDecoder formatDispatcher =
            new ImageDecoder() {
                @Override
                public CloseableImage decode(
                        EncodedImage encodedImage,
                        int length,
                        QualityInfo qualityInfo,
                        ImageDecodeOptions options) {
                    ImageFormat imageFormat = encodedImage.getImageFormat();
                    if (imageFormat == DefaultImageFormats.JPEG) {
                        return decodeProgressiveJpeg(encodedImage, length, qualityInfo, options);
                    } else if (imageFormat == DefaultImageFormats.GIF) {
                        return decodeGif(encodedImage, length, qualityInfo, options);
                    } else if (imageFormat == DefaultImageFormats.WEBP_ANIMATED) {
                        return decodeWebP(encodedImage, length, qualityInfo, options);
                    } else if (imageFormat == ImageFormat.UNKNOWN) {
                        throw new DecodeException("unknown image format", encodedImage);
                    }
                    // Any other format that was not matched above is decoded as a static bitmap
                    // reported at full quality.
                    return decodeJpeg(encodedImage, options);
                }
            };

    /**
     * This holds the gifDecoder argument. When it is null, GIFs fall back to a static decode in
     * decodeGif.
     */
    private final ImageDecoder animatedDecoder;
    private final ImageDecoder webpDecoder;
    private final PlatformDecoder platformDecoder;
    /**
     * This may be null when the three-argument constructor is used. It is looked up by the
     * detected format.
     */
    private final Map<ImageFormat, ImageDecoder> customDecoders;

    /** Use this constructor if no custom decoder per image format is needed */
    public DispatchingImageDecoder(
            ImageDecoder gifDecoder,
            ImageDecoder webPDecoder,
            PlatformDecoder platformDecoder) {
        this(gifDecoder, webPDecoder, platformDecoder, null);
    }

    public DispatchingImageDecoder(
            ImageDecoder gifDecoder,
            ImageDecoder webPDecoder,
            PlatformDecoder platformDecoder,
            Map<ImageFormat, ImageDecoder> customDecoders) {
        animatedDecoder = gifDecoder;
        webpDecoder = webPDecoder;
        this.platformDecoder = platformDecoder;
        this.customDecoders = customDecoders;
    }

    private void postprocessBitmap(
            BitmapTransformation postprocessor,
            CloseableReference<Bitmap> bitmapReference) {
        // With no transformation, the decoded bitmap is left as it is.
        if (postprocessor == null) {
            return;
        }
        Bitmap bitmap = bitmapReference.get();
        // The bitmap is flagged as having alpha before the transform writes to it, since alpha
        // values in a bitmap flagged opaque may be disregarded.
        if (postprocessor.modifiesTransparency()) {
            bitmap.setHasAlpha(true);
        }
        postprocessor.transform(bitmap);
    }

    @Override
    public CloseableImage decode(
            EncodedImage encodedImage,
            int length,
            QualityInfo qualityInfo,
            ImageDecodeOptions options) {
        // A per-request decoder takes precedence over everything else. In that case the format is
        // never detected or stored.
        if (options.customImageDecoder != null) {
            // Attempt a single custom decoder and return immediately
            return options.customImageDecoder.decode(encodedImage, length, qualityInfo, options);
        }

        // Check image format, loading it first if necessary
        ImageFormat imageFormat = encodedImage.getImageFormat();
        if (imageFormat == null || imageFormat == ImageFormat.UNKNOWN) {
            // determines the image format from the input stream
            imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(encodedImage.getInputStream());
            // This write-back is required because formatDispatcher reads the format from
            // encodedImage, not from this local variable. Without it, a detected image would still
            // hit the UNKNOWN branch.
            encodedImage.setImageFormat(imageFormat);
        }

        // Attempt a single registered custom decoder by image format and return immediately
        if (customDecoders != null) {
            ImageDecoder customDecoder = customDecoders.get(imageFormat);
            if (customDecoder != null) {
                // A decoder registered for the detected format replaces the built-in route for
                // that format.
                return customDecoder.decode(encodedImage, length, qualityInfo, options);
            }
        }

        return formatDispatcher.decode(encodedImage, length, qualityInfo, options);
    }

    public CloseableImage decodeGif(
            EncodedImage encodedImage,
            int length,
            QualityInfo qualityInfo,
            ImageDecodeOptions options) {

        // The dimension check throws before either the animated or the static path runs.
        if (encodedImage.getWidth() == -1 || encodedImage.getHeight() == -1) {
            throw new DecodeException("image width or height is incorrect", encodedImage);
        }

        // decode as animation unless a static image is requested
        if (!options.forceStaticImage && animatedDecoder != null) {
            // Only a request without forceStaticImage, with an animated decoder present, gets an
            // animation. For example, forceStaticImage true yields one still bitmap at full
            // quality through decodeJpeg.
            return animatedDecoder.decode(encodedImage, length, qualityInfo, options);
        }

        // otherwise fall back to a static decode
        return decodeJpeg(encodedImage, options);
    }

    /** Decodes a JPEG image from the given encoded image, reading up to the given length. */
    public CloseableStaticBitmap decodeProgressiveJpeg(
            EncodedImage encodedImage,
            int length,
            QualityInfo qualityInfo,
            ImageDecodeOptions options) {
        // Only the first length bytes are decoded, and the caller's qualityInfo is kept.
        // decodeJpeg, by contrast, always reports FULL_QUALITY.
        CloseableReference<Bitmap> ref =
                platformDecoder.decodeJPEGFromEncodedImageWithColorSpace(
                        encodedImage,
                        options.bitmapConfig,
                        null,
                        length,
                        options.colorSpace);
        try {
            postprocessBitmap(options.bitmapTransformation, ref);
            return new CloseableStaticBitmap(
                    ref, qualityInfo, encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
        } finally {
            // The local reference is closed whether postprocessing and wrapping succeed or throw.
            ref.close();
        }
    }

    /** Decodes a static image from the given encoded image. */
    public CloseableStaticBitmap decodeJpeg(EncodedImage encodedImage, ImageDecodeOptions options) {

        // No length is passed here, so the whole encoded image is decoded.
        CloseableReference<Bitmap> ref =
                platformDecoder.decodeFromEncodedImageWithColorSpace(
                        encodedImage, options.bitmapConfig, null, options.colorSpace);
        try {
            postprocessBitmap(options.bitmapTransformation, ref);
            return new CloseableStaticBitmap(
                    ref, ImmutableQualityInfo.FULL_QUALITY, encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
        } finally {
            ref.close();
        }
    }

    public CloseableImage decodeWebP(
            EncodedImage encodedImage,
            int length,
            QualityInfo qualityInfo,
            ImageDecodeOptions options) {
        // The image is handed to the WebP decoder unchanged.
        return webpDecoder.decode(encodedImage, length, qualityInfo, options);
    }

}
