/*
 * Stand-in for the Android Image Cropper library's crop screen (com.theartofdev.edmodo:android-image-cropper,
 * which no registry here serves): it crops the given image to the largest centred area of the
 * aspect ratio it was given (the whole image without one), writes it as a JPEG to the app's cache
 * and returns its Uri; an image it can't read returns no result.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            final Bitmap source = BitmapFactory.decodeStream(in);
            if (source != null) {
                final int x = getIntent().getIntExtra(CropImage.ASPECT_RATIO_X, source.getWidth());
                final int y = getIntent().getIntExtra(CropImage.ASPECT_RATIO_Y, source.getHeight());
                final int width = Math.min(source.getWidth(), source.getHeight() * x / y);
                final int height = Math.min(source.getHeight(), source.getWidth() * y / x);
                final Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                        (source.getHeight() - height) / 2, width, height);
                final File file = File.createTempFile("cropped", ".jpg", getCacheDir());
                try (OutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            }
        } catch (IOException e) {
            // The image can't be read or written: no result, as when the user cancels.
        }
        finish();
    }
}
