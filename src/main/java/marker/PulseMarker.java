/*
 * Draws a pulsing circle on a Google map. showPulse adds a marker whose icon is a square bitmap as
 * wide as the pulse diameter, then runs an endlessly restarting animator that grows the circle's
 * radius from half the minimum diameter to half the maximum, repainting the bitmap into the marker
 * icon. stop() needs a prior showPulse, since it uses the animator and marker that showPulse
 * creates; it cancels the animation and removes the marker.
 */
package marker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import app.maps.ColorResources;
import app.maps.DimenResources;
import app.maps.IntegerResources;

import app.maps3.CameraUtils;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import android.view.animation.AccelerateDecelerateInterpolator;

public class PulseMarker {

    private ValueAnimator animator;

    /**
     * Set by showPulse; null until then.
     */
    Marker marker;

    /**
     * Read on each update, so the visibility check uses the position given to the latest showPulse
     * call.
     */
    LatLng position;

    /**
     * Counts every animation update since creation; only updates where it was a multiple of 4 can
     * redraw.
     */
    int frameCount;

    public PulseMarker showPulse(final Context context, final GoogleMap map, LatLng position) {
        this.position = position;
        final int maxSize = context.getResources().getDimensionPixelSize(DimenResources.maps_pulse_diameter);
        // Both the circle's centre and its largest radius; a 100 px diameter gives centre (50, 50)
        // and radius up to 50.
        final int radius = maxSize / 2;

        // The new bitmap is fully transparent, so the marker shows nothing until the first redraw.
        final Bitmap bitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, ColorResources.andes_blue_500));
        // Set after the color, so the resource alpha replaces the color's own alpha.
        paint.setAlpha(context.getResources().getInteger(IntegerResources.maps_pulse_alpha));

        // Anchored at the centre so the circle's middle sits on the position.
        marker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .zIndex(0f)
                .position(position));

        // A 20 px minimum and 100 px maximum diameter animate the radius from 10 to 50 px.
        animator = ValueAnimator.ofInt(context.getResources()
                .getDimensionPixelSize(DimenResources.maps_pulse_min_diameter) / 2, radius);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(context.getResources().getInteger(IntegerResources.maps_pulse_duration));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Exceptions are logged and that frame is dropped, so a failed update does not
                // stop the animator.
                try {
                    // Redraw only every fourth frame and only while the point is on screen
                    if (frameCount++ % 4 == 0 && CameraUtils.isPointVisible(map, PulseMarker.this.position)) {
                        final int newRadius = (int) animation.getAnimatedValue();
                        // Clearing first removes the previous circle; without it, each larger
                        // circle would be drawn over the old ones.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawCircle(radius, radius, newRadius, paint);
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    }
                } catch (final Exception e) {
                    Log.e(PulseMarker.class.getSimpleName(), "Animation error", e);
                }
            }
        });
        animator.start();
        return this;
    }

    /**
     * Removing the listeners after cancelling keeps any later update from touching the removed
     * marker.
     */
    public void stop() {
        animator.cancel();
        animator.removeAllUpdateListeners();
        marker.remove();
    }
}
