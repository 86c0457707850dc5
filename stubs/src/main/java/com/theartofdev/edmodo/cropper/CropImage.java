/*
 * Stand-in for the Android Image Cropper library's entry point (com.theartofdev.edmodo:android-image-cropper,
 * which no registry here serves), with the members the app calls: a builder for the crop screen
 * from the picked image's Uri and an aspect ratio, started for a result with the library's request
 * code, and the cropped image's Uri read back from the result.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String ASPECT_RATIO_X = "aspect_ratio_x";
    static final String ASPECT_RATIO_Y = "aspect_ratio_y";

    private CropImage() {
    }

    public static ActivityBuilder activity(final Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null when it sent none (cancelled). */
    public static ActivityResult getActivityResult(final Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {

        private final Intent intent = new Intent();

        private ActivityBuilder(final Uri source) {
            intent.setData(source);
        }

        public ActivityBuilder setAspectRatio(final int aspectRatioX, final int aspectRatioY) {
            intent.putExtra(ASPECT_RATIO_X, aspectRatioX).putExtra(ASPECT_RATIO_Y, aspectRatioY);
            return this;
        }

        public void start(final Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(final Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
