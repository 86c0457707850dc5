package com.quanerex.android.ui.legacy.widgets.image;

import android.content.Context;
import android.graphics.Matrix;

/**
 * Image view that handles special scale types.
 */
@Deprecated
class CustomScaleImageView extends MLImageView {

    private CustomScaleType scaleType;

    public static enum CustomScaleType {
        FIT_HEIGHT_CROP_WIDTH
    }

    /**
     * Constructor.
     */
    public CustomScaleImageView(Context context) {

        super(context, null);
    }

    /**
     * Sets the custom scale type.
     *
     * @param customScale CustomScaleType.
     */
    public void setCustomScaleType(CustomScaleType customScale) {

        applyScaleType(ScaleType.MATRIX);
        scaleType = customScale;
    }

    /**
     * Sets the frame for the view. If setCustomScaleType has been set, the defined scale type will be
     * performed.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        if (getScaleType() == ScaleType.MATRIX && getDrawable() != null) {
            if (scaleType == CustomScaleType.FIT_HEIGHT_CROP_WIDTH) {

                Matrix imageMatrix = getImageMatrix();
                // Dimension of the container (View size)
                int width = (r - l) - getPaddingLeft() - getPaddingRight();
                int height = (b - t) - getPaddingTop() - getPaddingBottom();
                // Dimensions of the image
                int nativeWidth = getDrawable().getIntrinsicWidth();
                int nativeHeight = getDrawable().getIntrinsicHeight();
                // Scale factor
                float scaleFactor = (height / (float) nativeHeight);
                // Alignment (center horizontally, vertically is always top aligned)
                float dx;
                dx = (width - nativeWidth * scaleFactor) * 0.5f;

                imageMatrix.reset();
                imageMatrix.postScale(scaleFactor, scaleFactor);
                imageMatrix.postTranslate(dx, 0);
                setImageMatrix(imageMatrix);
                return super.setFrame(l, t, r, b);
            }
        }
        return super.setFrame(l, t, r, b);
    }
}
