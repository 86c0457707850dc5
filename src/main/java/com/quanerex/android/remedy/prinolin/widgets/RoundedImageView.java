/*
 * Draws its image over a solid background color, then erases everything outside a circle centred
 * in the view, so the image looks round. The circle path is rebuilt whenever the size changes and
 * is drawn last in onDraw with a CLEAR paint. The software layer set in the constructor gives that
 * paint this view's own pixels to erase. Until the first size change there is no path, and the
 * image shows unclipped.
 */
package com.quanerex.android.remedy.prinolin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.remedy.resources.ColorIds;

/**
 * ImageView with rounded borders
 */
public class RoundedImageView extends AppCompatImageView {

    private Path clipPath;
    private final Paint clipPaint;

    public RoundedImageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(@NonNull final Context context, @Nullable final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);

        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clipPaint.setColor(context.getResources().getColor(android.R.color.white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted before the image, so transparent areas of the image show this
        // color inside the circle.
        canvas.drawColor(ContextCompat.getColor(getContext(), ColorIds.logoBackground));
        super.onDraw(canvas);
        if (clipPath != null) {
            canvas.drawPath(clipPath, clipPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
            // The path is rebuilt only when a dimension really changes, and it always matches the
            // current size.
            updateClipPath(width, height);
        }
    }

    private void updateClipPath(int width, int height) {
        clipPath = new Path();
        // Integer division happens before the conversion to float, so an odd size loses half a
        // pixel: a width of 101 gives a centre x of 50.
        final float x = width / 2;
        final float y = height / 2;
        // The radius uses the larger half. A 200x100 view gets radius 100, which spans the full
        // width and runs past the top and bottom, so only the corners are erased.
        final float radius = Math.max(x, y);
        clipPath.addCircle(x, y, radius, Path.Direction.CW);
        // The inverse fill makes the drawn shape everything outside the circle, and that area is
        // what the CLEAR paint erases.
        clipPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

}
