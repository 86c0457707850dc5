/*
 * Animates a marker's icon from a start size to the given bitmap's size, rescaling the bitmap on
 * every frame of a 0-to-1 ValueAnimator.
 */
package app.maps.animation;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

/**
 * Grows or shrinks a marker's icon to the new bitmap: from the other reference size to the
 * bitmap's own, over the given time in milliseconds.
 */
public class BitmapIconUpdater {

    public void apply(final Marker marker, final Bitmap bitmap, final int iconWidth, final int iconHeight,
                      final int defaultIconWidth, final int defaultIconHeight, final int duration) {
        // When the bitmap has the default size, the animation starts from iconWidth×iconHeight;
        // otherwise it starts from the default size. For example, with a 40×40 default and a 60×60
        // icon, a 40×40 bitmap goes from 60 to 40 and a 60×60 bitmap goes from 40 to 60, both at
        // 50 when f is 0.5.
        final boolean growing = bitmap.getWidth() == defaultIconWidth && bitmap.getHeight() == defaultIconHeight;
        final int fromWidth = growing ? iconWidth : defaultIconWidth;
        final int fromHeight = growing ? iconHeight : defaultIconHeight;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            final float f = (float) animation.getAnimatedValue();
            // Kept at 1 pixel or more, because createScaledBitmap throws for a width or height of
            // zero.
            final int width = Math.max(1, Math.round(fromWidth + (bitmap.getWidth() - fromWidth) * f));
            final int height = Math.max(1, Math.round(fromHeight + (bitmap.getHeight() - fromHeight) * f));
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true)));
        });
        animator.start();
    }
}
