/*
 * Shows a logo with an edit button and keeps the LogoData filled with the shown bitmap as Base64
 * JPEG, along with its width, height and byte count. setData marks the data pending, then loads
 * the logo. A non-empty image URL is fetched through Fresco into the drawee; otherwise a
 * placeholder URL is loaded through TrackingHub into logoImage. A picked image can later replace
 * the logo through setImageUri. A decoded URL image and a picked image both end in applyBitmap,
 * which clears the pending flag and passes the data to onLogoChanged. setListener must run before
 * setData, because the load callbacks call the listener.
 */
package com.quanerex.android.remedy.prinolin.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.customtabs.IconMapper;
import text.StringUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quanerex.android.remedy.prinolin.dtos.Logo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okio.Source;

import org.jetbrains.annotations.NotNull;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;
import app.remedy.resources.StringIds;

import app.remedy.utils.ImageLoaderUtils;

import app.imageloading.TrackingHub;

import callbacks.CacheWriter;
import images.ListenerConfig;

import items.Identifiable;

import widgets.DataWidget;

import logo.LogoData;

/**
 * The purpose of this class is to include logos into the activity. This class supports:
 * - url images
 * - ODR images
 */
public class LogoWidget extends ConstraintLayout implements DataWidget<LogoData> {

    /**
     * Receives the placeholder load and any image picked through setImageUri. Its circular clip
     * comes from RoundedImageView.
     */
    private RoundedImageView logoImage;
    private ImageView editButton;
    private LogoData logoData;
    private LogoListener listener;
    /**
     * Made visible only after a URL image has been decoded.
     */
    private LinearLayout imageContainer;
    /**
     * Shows URL images. setImageUri hides it again when a picked image takes over.
     */
    private SimpleDraweeView drawee;

    public LogoWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoWidget(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds2.logoWidget, this);
        logoImage = findViewById(ResourceIds.logoImage);
        editButton = findViewById(ResourceIds.logoEditButton);
        imageContainer = findViewById(ResourceIds.logoContainer);
        drawee = findViewById(ResourceIds.logoDrawee);
    }

    /**
     * Sets data in the widget
     *
     * @param data logoData
     */
    public void setData(LogoData data) {
        // data and its logo must not be null. data is stored before loading starts so the
        // asynchronous callbacks update this same object.
        final Logo dataLogo = data.getLogo();
        this.logoData = data;
        // Only storeBitmap sets this back to false. It therefore stays true after a failed, null
        // or placeholder-only load.
        this.logoData.setPending(true);

        // An empty or null image URL selects the placeholder path. Any other value is fetched
        // directly.
        if (StringUtils.isEmpty(dataLogo.image)) {
            setImageFromODR(dataLogo);
        } else {
            setImageFromURL(dataLogo.image);
        }

        show();
        // The edit button icon loads separately from the logo, and the button is shown whatever
        // happens to the logo load.
        ImageLoaderUtils.loadImage(getContext(), dataLogo.editButtonImage, editButton);
    }

    /**
     * Fetches at high priority and may go to the network, not only to caches. The bitmap arrives
     * on the UI thread. setListener must run before setData, because every callback
     * uses listener.
     */
    private void setImageFromURL(@Nullable final String imagePath) {
        final Uri uri = Uri.parse(imagePath);
        // A corner radius of 5 px. It is applied to the drawee only after a bitmap arrives.
        final RoundingParams roundingParams = RoundingParams.fromCornersRadius(5.0f);
        // Both caches are turned off, so each call fetches and decodes the image again.
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setRequestPriority(Priority.HIGH)
                .disableDiskCache()
                .disableMemoryCache()
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();

        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, getContext()).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null bitmap hides logoImage but reports neither finished nor failed to the
                // listener.
                if (bitmap == null) {
                    //hide if element is null
                    logoImage.setVisibility(GONE);
                } else {
                    // applyImage runs first, so the listener has already received the updated data
                    // through onLogoChanged by the time onLoadFinished arrives.
                    applyImage(bitmap, roundingParams, uri);
                    listener.onLoadFinished();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onLoadFailed();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void setImageFromODR(final Logo logo) {
        // The placeholder name is mapped through IconMapper, and a string resource suffix is added
        // to form the URL.
        final String urlImage = buildImageUrl(logo.placeholderImage);
        TrackingHub.getInstance()
                .addTag(urlImage)
                .withSender(new CacheWriter() {
                    @Override
                    public void onFailure(String url, Throwable failReason) {
                        // A failure on the sender side is reported as finished, not failed.
                        // Success there is ignored.
                        listener.onLoadFinished();
                    }

                    @Override
                    public void onSuccess(String url, Source loadedImage) {
                        // Do nothing.
                    }
                })
                .withListener(new ListenerConfig() {
                    @Override
                    public void onResourceError(String url, View view, Throwable failReason) {
                        listener.onLoadFailed();
                    }

                    @Override
                    public void onResourceLoaded(String url, View view, Source loadedImage) {
                        // The drawable is read back only when the logo also has an image URL. In
                        // that case it must be a BitmapDrawable, or the cast throws.
                        if(!StringUtils.isEmpty(logo.image)) {
                            applyBitmap((((BitmapDrawable) logoImage.getDrawable()).getBitmap()));
                        }
                        listener.onLoadFinished();
                    }
                })
                .sendView(logoImage);
    }

    private void applyImage(@NonNull Bitmap bitmap, @NonNull RoundingParams roundingParams, Uri uri) {
        // The drawee loads again from the same URI rather than reusing the decoded bitmap.
        drawee.setImageURI(uri);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        String imageBytesEncoded = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        logoData.setEncodedImage(imageBytesEncoded);

        // Paint filtering smooths the scaled bitmap under the rounded corners.
        roundingParams.setPaintFilterBitmap(true);
        imageContainer.setVisibility(VISIBLE);
        drawee.getHierarchy().setRoundingParams(roundingParams);

        applyBitmap(bitmap);
    }

    private void applyBitmap(Bitmap bitmap) {
        // reset is called before storeBitmap writes the new image fields, so those writes come
        // last.
        logoData.reset();

        storeBitmap(bitmap);
        show();

        // The listener is told only after the data is complete and pending is false.
        listener.onLogoChanged(logoData);
    }

    /**
     * JPEG compression at quality 100 runs on the calling thread, and lint's thread check is
     * silenced. The size fields come from the decoded bitmap: a 200x100 ARGB_8888 bitmap reports
     * 200*4*100 = 80000 bytes.
     */
    @SuppressLint("WrongThread")
    private void storeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] imageBytes = outputStream.toByteArray();
        String imageBytesEncoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        logoData.setEncodedImage(imageBytesEncoded);
        logoData.setWidth(bitmap.getWidth());
        logoData.setHeight(bitmap.getHeight());
        logoData.setByteCount(bitmap.getByteCount());
        logoData.setPending(false);
    }

    /**
     * Only the edit button changes. The logo views keep whatever visibility their load gave them.
     */
    @Override
    public void show() {
        this.editButton.setVisibility(VISIBLE);

    }

    @Override
    public void enable() {

    }

    @Override
    public void hide() {
        editButton.setVisibility(GONE);
    }

    @Override
    public void disable() {
        // intentionally left blank
    }

    @Override
    public void showError(String errorMessage) {
        // intentionally left blank
    }

    @Override
    public Identifiable getOutputValue() {
        return logoData;
    }

    @Override
    public boolean needsValidation() {
        return false;
    }

    public void setListener(LogoListener listener) {
        this.listener = listener;
        // Each call replaces the click handler. The stored field is the listener that the load
        // callbacks use.
        this.editButton.setOnClickListener(view -> onEditClicked(listener, view));
    }

    private static void onEditClicked(@NonNull LogoListener logoListener, View view) {
        logoListener.onEditRequested();
    }

    /**
     * Set an image thumb in the logo view holder.
     *
     * @param uri to the image.
     */
    public void setImageUri(Uri uri) {
        // Hides the drawee so that only logoImage shows the picked image.
        drawee.setVisibility(GONE);
        logoImage.setImageURI(uri);
        try {
            // The bitmap is read through the content resolver on the calling thread. If an
            // IOException occurs, only logoImage has changed: the data, its changed flag and the
            // listener are left untouched.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            // The data is marked changed only after the bitmap has been decoded.
            logoData.setChanged(true);
            applyBitmap(bitmap);
        } catch (IOException e) {

        }
    }

    private String buildImageUrl(final String url) {
        return IconMapper.getInstance().getStringById(url) + getContext().getResources().getString(StringIds.imageNameSuffix);
    }

    /**
     * onLoadFinished can follow a decoded image or a sender failure on the placeholder path, so on
     * its own it does not mean an image is shown.
     */
    public interface LogoListener {
        void onLogoChanged(Identifiable item);

        void onEditRequested();

        void onLoadFinished();

        void onLoadFailed();
    }
}
